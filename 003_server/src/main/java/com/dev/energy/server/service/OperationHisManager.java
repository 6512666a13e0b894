/*
 * Declares how operation history entries are recorded and removed: a source document and its
 * detail line, a named action moving from one status to another, and its quantity, weight, net
 * weight and volume.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.model.exception.OperationHis;

import java.util.List;

public interface OperationHisManager {
    void saveOperationHis(Long sourceId, String sourceNo, Long DetailId, String DetailNo, String sourceType,
                                 String actionName, String fromStatus, String toStatus, double quantity, double weight, double netWeight, double volume,
                                 String remark);

    /**
     * Takes the same inputs as saveOperationHis plus extendStr1, and returns the entry it stored.
     */
    OperationHis storeOperationHis(Long sourceId, String sourceNo, Long DetailId, String DetailNo, String sourceType,
                                          String actionName, String fromStatus, String toStatus, double quantity, double weight, double netWeight, double volume,
                                          String remark, String extendStr1);

    /**
     * Removes history entries by their ids.
     */
    void deleteOperationHis(List<Long> ids);
}
