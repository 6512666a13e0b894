/*
 * File is an upload field whose config carries an image-display flag, a storage directory key and
 * a size limit. The directory key is normalized each time the config is built, and no validator is
 * ever derived.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.FileUIConfig;
import com.dev.energy.client.config.page.UIConfig;

public class File extends Component{
    public static final String TEMP_FILE_DIR = "tempFileDir";
    public static final String IMAGE_FILE_DIR = "imageFileDir";
    public static final String OTHER_FILE_DIR = "otherFileDir";
    
    /**
     * Default size limit: 20 * 1024 * 1024 = 20,971,520.
     */
    public static final long UPFILE_SIZE = 20 * 1024 *1024;
    
    /**
     * 显示图片
     */
    protected boolean showImage;


    protected String storeDir = OTHER_FILE_DIR;
    
    /**
     * Starts at UPFILE_SIZE and is passed to the config unchanged.
     */
    protected long fileSize = UPFILE_SIZE;
    
	@Override
	protected void guessValidator() {
		
	    
	}

	@Override
	public UIConfig generateUIConfig() {
	    
	    FileUIConfig fileUIConfig = new FileUIConfig();
	    fileUIConfig.setShowImage(showImage);
	    
	    //把常量名IMAGE_FILE_DIR、OTHER_FILE_DIR转换成对应的目录值，其余都用临时目录
	    if("IMAGE_FILE_DIR".equals(storeDir) || IMAGE_FILE_DIR.equals(storeDir))
	    		storeDir = "imageFileDir";
	    else if("OTHER_FILE_DIR".equals(storeDir) || OTHER_FILE_DIR.equals(storeDir))
	    		storeDir = "otherFileDir";
	    else 
	    		storeDir = TEMP_FILE_DIR;
	    
	    // storeDir has just been rewritten in place, so the change persists on this object. Either
	    // "IMAGE_FILE_DIR" or "imageFileDir" becomes "imageFileDir", and either "OTHER_FILE_DIR"
	    // or "otherFileDir" becomes "otherFileDir". Any other value, such as "docs" or null,
	    // becomes "tempFileDir".
	    fileUIConfig.setStoreDir(storeDir);
	    
	    fileUIConfig.setFileSize(fileSize);
		copyAndInitProperties(fileUIConfig);
		return fileUIConfig;
	}

    /**
     * @return Returns the showImage.
     */
    public boolean isShowImage() {
        return showImage;
    }

    /**
     * @param showImage The showImage to set.
     */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * @return Returns the storeDir.
     */
    public String getStoreDir() {
        return storeDir;
    }

    /**
     * @param storeDir The storeDir to set.
     */
    public void setStoreDir(String storeDir) {
        this.storeDir = storeDir;
    }

    /**
     * @return Returns the fileSize.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize The fileSize to set.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
