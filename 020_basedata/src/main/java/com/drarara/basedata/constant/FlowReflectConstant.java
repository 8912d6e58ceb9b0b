/*
 * Holds string constants for a remote process-flow service: relative request paths,
 * query-parameter prefixes and a few fixed values. Most paths end in an open query parameter such
 * as "?yyid=", so a caller builds a request by appending the value. None of the paths carries a
 * host, so a base address must go in front.
 */
package com.drarara.basedata.constant;

public interface FlowReflectConstant {
    String FORMFLOW_YYID = "formflow_yyid";
//获取实例可编辑字段url
    String GET_FLOWFIELD_URL = "v1/stuwork/process/getEnableField?yyid=";
    /**
     * Adds a second parameter after a path that ends in "?yyid=". For example, yyid 12 and sid 5
     * give v1/stuwork/process/getEnableField?yyid=12&sid=5.
     */
    String AND_SID = "&sid=";
    /**
     * Base64 text rather than a path fragment, so it is not meant to be joined into a request URL.
     */
    String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
    String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
    String GET_TASK_INFO_URL = "v1/statistics/taskInfoByYYID?yyid=";

    String SMARTADMIN = "smartadmin";

    String NO_APPROVE = "noApprove";

    String APPROVE = "approve";
    String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";

    String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";

    String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";

    String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";

    String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";

    String GET_TaskNameListByCurrentUser = "v1/statistics/checkNodeByUid?yyid=";
    /**
     * These batch paths end without a "?" or an open parameter, so no value is appended to them.
     */
    String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";
    String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";
    String updateInstanceBatch ="v1/stuwork/process/updateInstanceBatch";
    String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";
    String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";
    String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";
    String deleteDraft_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";
}
