/*
 * Holds relative paths, query fragments and field names for HTTP calls to a workflow process
 * service. Nothing here is computed, so callers put each request string together themselves. Paths
 * ending in "=" take their value appended directly. getUserListInfo_URL instead carries the tokens
 * PAGEINDEX, PAGESIZE and GROUPID, which must be replaced by real values before the keyword is
 * appended; e.g. 1, 20 and g1 with the keyword li give
 * "...pageIndex=1&pageSize=20&groupId=g1&keyWord=li".
 */
package com.drarara.basedata.constant;

public interface FlowReflectConstant {
    String FORMFLOW_YYID = "formflow_yyid";
    String GET_FLOWFIELD_URL = "v1/stuwork/process/getEnableField?yyid=";
    /**
     * The second query fragment, placed after a yyid value: GET_FLOWFIELD_URL + "a1" + AND_SID +
     * "s9" gives "v1/stuwork/process/getEnableField?yyid=a1&sid=s9".
     */
    String AND_SID = "&sid=";

    String  rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
   /*******************获取流程token**************************/

    //根据账号获取Token
    String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
    //统计任务部分 Begin
    /**
     * 获取应用下流程的任务信息
     */
    String GET_TASK_INFO_URL = "v1/statistics/taskInfoByYYID?yyid=";

    String SMARTADMIN = "smartadmin";
    //noApprove 待我审批，approve: 我已审批
    String NO_APPROVE = "noApprove";
    String APPROVE = "approve";
    String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";
    String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";
    //获取应用下的任务名称列表
    String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";
    //根据ffid获取流程实例信息
    String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";
    //根据任务id获取可回退节点
    String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";

    String GET_TaskNameListByCurrentUser = "v1/statistics/checkNodeByUid?yyid=";
    //  批量
    String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";
    /**
     * These batch paths have no query string, so no value is appended to them.
     * getApproveCountByYYID_URL, by contrast, ends in "yyid=".
     */
    String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";
    String updateInstanceBatch = "v1/stuwork/process/updateInstanceBatch";
    String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";

    /**
     * 批量获取任务信息
     */
    String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";
    //批量提交
    String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";
    //删除草稿
    String deleteDraft_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";
    //分页获取用户列表信息
    String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";

    //完成
    String completeActForm_URL = "v1/stuwork/process/completeActForm";
    //提交
    String commitActForm_URL = "v1/stuwork/process/commitActForm";
    //删除
    String deleteByYYIDAndAccount_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";
    //删除
    String deleteByYYIDAndAccountV2_URL = "v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=";
    //审批流程相关
    //获取多个应用下的待办任务
    String GET_ToDoTaskByYYIDS_URL = "v1/stuwork/process/getToDoTaskByYYIDS?yyids=";
    //按ffid批量获取流程实例信息
    String GET_InstanceJsonListByFfids_URL = "v1/stuwork/process/getInstanceJsonListByFfids?ffids=";

    //获取流程实例列表
    String GET_InstanceList_URL = "/v1/stuwork/process/getInstanceList?yyid=";
    //获取流程信息常量
    String PROCESS_INSTANCE_ID = "processInstanceId";
    /**
     * These are plain field names, not paths, so they take no "v1/" base and no query prefix.
     */
    String TASK_ID = "taskId";
    String NEXT_ID = "nextId";
    String FFID = "ffid";
    String FID = "fid";

}
