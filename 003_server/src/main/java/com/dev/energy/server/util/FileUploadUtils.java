/*
 * Finds upload directories and the files inside them. getAllUploadDirs reads three directory paths
 * from UniConfig global parameters, reached through the application context held by
 * RemoteQueryServlet, and creates any that are missing. getAllUploadedFiles keeps only the
 * subdirectories of those directories named after today's date. getUploadedFilesByPrefix walks
 * those day folders recursively for names starting with a prefix. getUploadedFile searches every
 * upload directory depth-first for an exact name. Every lookup rereads the configuration and the
 * file system.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.RemoteQueryServlet;
import com.dev.energy.server.config.UniConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

public class FileUploadUtils {
  /**
   * SimpleDateFormat is not thread-safe, so callers lock on this shared instance while formatting.
   */
  protected static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
  
  private static final Log logger = LogFactory.getLog(FileUploadUtils.class);
  
    public static final String TEMP_FILE_DIR = "tempFileDir";
    
    public static final String IMAGE_FILE_DIR = "imageFileDir";
    
    public static final String OTHER_FILE_DIR = "otherFileDir";
  
  /**
   * 获取所有上传文件的存放目录
   * 如果这些存放目录不存在，那么自动创建
   */
  public static List<File> getAllUploadDirs(){
    ApplicationContext ac = RemoteQueryServlet.getAc();
    UniConfig uniConfig = (UniConfig)ac.getBean("uniConfig");
    List<File> uploadDirs = new ArrayList<File>();
    
    // The IOException can only come from getCanonicalPath in the debug message; a directory that
    // is missing is still added to the result list.
    File tempFileDir = new File(uniConfig.getGlobalParam(TEMP_FILE_DIR).getValue());
    try {
      if (!tempFileDir.exists()){
        tempFileDir.mkdirs();
        if (logger.isDebugEnabled()){
          logger.debug("Temp file dir ["+tempFileDir.getCanonicalPath()+"] auto created by system");
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    File imageFileDir = new File(uniConfig.getGlobalParam(IMAGE_FILE_DIR).getValue());
    try {
      if (!imageFileDir.exists()) {
        imageFileDir.mkdirs();
        if (logger.isDebugEnabled()){
          logger.debug("Image file dir ["+imageFileDir.getCanonicalPath()+"] auto created by system");
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    File otherFileDir = new File(uniConfig.getGlobalParam(OTHER_FILE_DIR).getValue());
    try {
      if (!otherFileDir.exists()) {
        otherFileDir.mkdirs();
        if (logger.isDebugEnabled()){
          logger.debug("Other file dir ["+otherFileDir.getCanonicalPath()+"] auto created by system");
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // List order is temp, image, other, and getUploadedFile searches the directories in this
    // order.
    uploadDirs.add(tempFileDir);
    uploadDirs.add(imageFileDir);
    uploadDirs.add(otherFileDir);
    
    return uploadDirs;
  }
  
  /**
   * 获取服务器端当天所有上传文件
   */
  public static List<File> getAllUploadedFiles(){
    String currentDate;
    synchronized (format) {
      // Produces a folder name in yyyy-MM-dd form for the current day on the server clock.
      currentDate = format.format(new Date());
    }
    
    List<File> allFiles = new ArrayList<File>();
    for (File dir : getAllUploadDirs()){
      try {
        // listFiles returns null for a missing or unreadable directory; the resulting exception is
        // caught and that directory is skipped.
        for (File uploadFile : dir.listFiles()){
          if (uploadFile.isDirectory()){
            if (uploadFile.getName().equals(currentDate)){
              allFiles.add(uploadFile);
            }
          }
        }
      } catch (Exception e) {
        // unreadable upload dirs are skipped
      }
    }
    return allFiles;
  }
  
  /**
   * 获取所有上传文件中文件名以 fileName 字符串开头的文件列表
   */
  public static List<File> getUploadedFilesByPrefix(String fileName){
    List<File> allUploadedFiles = getAllUploadedFiles();
    List<File> candidateFiles = new ArrayList<File>();
    for (File file : allUploadedFiles){
      if (file.isFile()){
        if (file.getName().startsWith(fileName)){
          candidateFiles.add(file);
        }
      }else if (file.isDirectory()){
        // Day folders are searched recursively, so matching files in nested subfolders are
        // included.
        traverseAllSubFiles(candidateFiles,file,fileName);
      }
    }
    return candidateFiles;
  }
  
  /**
   * Depth-first walk that appends every regular file under parent whose name starts with filter;
   * an empty filter matches every file.
   */
  private static void traverseAllSubFiles(List<File> result,File parent,String filter){
    for (File file : parent.listFiles()){
      if (file.isFile()){
        if (file.getName().startsWith(filter)){
          result.add(file);
        }
      }else if (file.isDirectory()){
        traverseAllSubFiles(result, file, filter);
      }
    }
  }
  
  /**
   * 按照文件名查找到位于文件系统中的文件
   */
  private static File getSubFileByFileName(File parent,String fileName){
    // Depth-first search in listFiles order; the first match wins, whether it sits directly in
    // parent or deeper in a subdirectory.
    File result = null;
    for (File file : parent.listFiles()){
      if (file.isFile() && file.getName().equals(fileName)){
        return file;
      }
      if (file.isDirectory()){
        result = getSubFileByFileName(file, fileName);
        if (result != null){
          return result;
        }
      }
    }
    return null;
  }
  
  /**
   * 按照文件名查找到位于文件系统中的某个文件
   */
  public static File getUploadedFile(String fileName){
    File result = null;
    for (File file : getAllUploadDirs()){
      if (file.isFile() && file.getName().equals(fileName)){
        return file;
      }
      if (file.isDirectory()){
        // The upload roots are directories, so the search descends into each root in turn; if
        // nothing matches, a warning is logged and null is returned.
        result = getSubFileByFileName(file, fileName);
        if (result != null){
          return result;
        }
      }
    }
    logger.warn("File ["+fileName+"] not found in server uploaded file dirs");
    return null;
  }
  
  /**
   * Infers the client's separator from a full path: '/' if the path contains one, otherwise a
   * backslash, so C:\docs\a.txt gives a backslash and /home/a.txt gives a slash.
   */
  public static String getClientFileSeparator(String fullName){
    String fileSeparator = "/";
    if (fullName.indexOf(fileSeparator)==-1){
      fileSeparator = "\\"; 
    }
    return fileSeparator;
  }
}
