/*
 * Builds an OperationHis entity from the caller's arguments, stamps it with the current user, the
 * current time and an owner id, and persists it through the inherited commonDao. Both write
 * methods fill the same fields. storeOperationHis also keeps extendStr1 and uses it to choose
 * where the owner id comes from, while saveOperationHis always takes the owner id from the current
 * warehouse. deleteOperationHis loads and deletes each listed entry one at a time.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.model.EntityFactory;
import com.dev.energy.server.model.exception.OperationHis;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.OperationHisManager;
import com.dev.energy.server.web.security.UserHolder;
import com.dev.stms.server.web.filter.PlatFormHolder;
import com.dev.swms.server.web.filter.WarehouseHolder;

import java.util.Date;
import java.util.List;

public class DefaultOperationHisManager extends DefaultBaseManager implements OperationHisManager {

    @Override
    public void saveOperationHis(Long sourceId, String sourceNo, Long DetailId, String DetailNo, String sourceType,
                                 String actionName, String fromStatus, String toStatus, double quantity, double weight, double netWeight, double volume,
                                 String remark){
        // Every call starts from a new entity obtained from EntityFactory; no existing record is
        // looked up first.
        OperationHis operationHis= EntityFactory.getEntity(OperationHis.class);
        operationHis.setSourceId(sourceId);
        operationHis.setSourceNo(sourceNo);
        operationHis.setDetailId(DetailId);
        operationHis.setDetailNo(DetailNo);
        operationHis.setSourceType(sourceType);
        operationHis.setActionName(actionName);
        operationHis.setFromStatus(fromStatus);
        operationHis.setToStatus(toStatus);
        operationHis.setQuantity(quantity);
        operationHis.setWeight(weight);
        // Net weight is stored in the generic extension column ExtendN1, so readers must look for
        // it there.
        operationHis.setExtendN1(netWeight);
        operationHis.setVolume(volume);
        operationHis.setRemark(remark);
        // Here the owner id always comes from WarehouseHolder, whatever the source type.
        operationHis.setWarehouseId(WarehouseHolder.getWarehouse().getId());
        // Records the id and login name of the user current at save time.
        User userInfo = UserHolder.getUser();
        operationHis.setSourceId(sourceId);
        operationHis.setUserID(userInfo.getId());
        operationHis.setUserName(userInfo.getLoginName());
        Date date = new Date();
        operationHis.setUpdateTime(date);
        commonDao.store(operationHis);
    }

    @Override
    public OperationHis storeOperationHis(Long sourceId, String sourceNo, Long DetailId, String DetailNo, String sourceType,
                                 String actionName, String fromStatus, String toStatus, double quantity, double weight, double netWeight, double volume,
                                 String remark, String extendStr1){
        OperationHis operationHis= EntityFactory.getEntity(OperationHis.class);
        operationHis.setSourceId(sourceId);
        operationHis.setSourceNo(sourceNo);
        operationHis.setDetailId(DetailId);
        operationHis.setDetailNo(DetailNo);
        operationHis.setSourceType(sourceType);
        operationHis.setActionName(actionName);
        operationHis.setFromStatus(fromStatus);
        operationHis.setToStatus(toStatus);
        operationHis.setQuantity(quantity);
        operationHis.setWeight(weight);
        operationHis.setExtendN1(netWeight);
        operationHis.setExtendStr1(extendStr1);
        operationHis.setVolume(volume);
        operationHis.setRemark(remark);
        // the owner id comes from the warehouse (WMS) or the platform (TMS)
        if(null!=extendStr1 ){
            if(!extendStr1.equals("")){
                if(extendStr1.equals("WMS") ){
                    operationHis.setWarehouseId(WarehouseHolder.getWarehouse().getId());
                }else if(extendStr1.equals("TMS") ){
                    // For TMS the platform id is written into the same warehouseId field.
                    operationHis.setWarehouseId(PlatFormHolder.getPlatForm().getId());
                }
            }

        }
        User userInfo = UserHolder.getUser();
        operationHis.setSourceId(sourceId);
        operationHis.setUserID(userInfo.getId());
        operationHis.setUserName(userInfo.getLoginName());
        Date date = new Date();
        operationHis.setUpdateTime(date);
        commonDao.store(operationHis);
        // Returns the same instance that was passed to store.
        return operationHis;

    }

    @Override
    public void deleteOperationHis(List<Long> ids) {
        // Issues one get and one delete per id. An empty list deletes nothing, and a null list
        // throws NullPointerException.
        for(Long id : ids) {
            OperationHis operationHis=(OperationHis) commonDao.get(OperationHis.class,id);
            commonDao.delete(operationHis);
        }

    }

}
