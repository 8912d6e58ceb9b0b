/*
 * Holds the request paths, query-string pieces and field names used to call a form-flow service.
 * Most paths are relative and end in "=" or "?", so a value is appended; GET_FLOWFIELD_URL + yyid
 * + AND_SID + sid builds both parameters. GET_InstanceList_URL and SHOW_DETAIL_URL start with "/",
 * unlike the rest. getUserListInfo_URL holds the literal tokens PAGEINDEX, PAGESIZE and GROUPID in
 * its query, and ends with keyWord= so that the keyword can be appended.
 */
package com.drarara.basedata.constant;

public interface FlowReflectConstant {
	String FORMFLOW_YYID = "formflow_yyid";
	/**
	 * 获取表单可修改字段
	 */
	String GET_FLOWFIELD_URL = "v1/stuwork/process/getEnableField?yyid=";
	/**
	 * Starts with "&", so it only fits after a path that already has a query, such as
	 * GET_FLOWFIELD_URL.
	 */
	String AND_SID = "&sid=";

	/**
	 * RSA公钥
	 */
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
	/**
	 * Takes the account at the end; any more parameters must follow with "&".
	 */
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
	/**
	 * Sits under v1/statistics, not v1/stuwork/process, so its base path differs from the process
	 * endpoints.
	 */
	String GET_TASK_INFO_URL = "v1/statistics/taskInfoByYYID?yyid=";
	String SMARTADMIN="smartadmin";

	/**
	 * The two status strings differ only in the "no" prefix and letter case, so comparisons must
	 * be exact and case-sensitive.
	 */
	String NO_APPROVE="noApprove";
	String APPROVE="approve";
	/**
	 *
	 * 获取流程待办任务
	 */
	String GET_ToDoTask_URL="v1/stuwork/process/getToDoTaskByYYID?yyid=";
	/**
	 * 获取我的办件信息
	 */
	String GET_MyCompleted_URL="v1/stuwork/process/getMyCompletedByYYID?yyid=";
	/**
	 * 获取任务节点名称列表
	 */
	String GET_TaskNameList_URL="v1/stuwork/process/getTaskNameListByYYID?yyid=";
	/**
	 *
	 获取当前办件历史
	 */
	String GET_InstanceJsonByFfid_URL="v1/stuwork/process/getInstanceJsonByFfid?ffid=";
	/**
	 *
	 获取流程办件节点
	 */
	String GET_PvmTransitionNodes_URL="v1/stuwork/process/getPvmTransitionNodes?taskId=";
	/**
	 *
	 判断当前用户节点
	 */
	String GET_TaskNameListByCurrentUser="v1/statistics/checkNodeByUid?yyid=";
	/**
	 *
	 批量获取下一审批人
	 */
	String getNextApprovalForBatch_URL="v1/stuwork/process/getNextApprovalForBatch";

	/**
	 *
	 办件提交
	 */
	String completeActFormBatch_URL="v1/stuwork/process/completeActFormBatch";
	/**
	 *
	 变更实例结点信息
	 */
	String updateInstanceBatch="v1/stuwork/process/updateInstanceBatch";
	/**
	 *
	 获取审核数量
	 */
	String getApproveCountByYYID_URL="v1/stuwork/process/getApproveCountByYYID?yyid=";
	/**
	 * The batch endpoints carry no query string, so nothing is appended to them.
	 */
	String getTaskInfoForBatch_URL="v1/stuwork/process/getTaskInfoForBatch";
	String commitActFormBatch_URL="v1/stuwork/process/commitActFormBatch";

	/**
	 * 删除草稿
	 */
	String deleteDraft_URL="v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";

	/**
	 * 获取用户信息
	 */
	String getUserListInfo_URL="v1/stuwork/process/getUserListInfo?pageIndex="+
		"PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";

	/**
	 * 用户审核
	 */
	String completeActForm_URL="v1/stuwork/process/completeActForm";
	/**
	 * 提交审核
	 */
	String commitActForm_URL="v1/stuwork/process/commitActForm";
	/**
	 * 删除草稿信息
	 */
	String deleteByYYIDAndAccount_URL="v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";

	/**
	 * 删除新版本草稿信息
	 */
	String deleteByYYIDAndAccountV2_URL="v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=";
	/**
	 * 批量获取待办任务
	 */
	String GET_ToDoTaskByYYIDS_URL="v1/stuwork/process/getToDoTaskByYYIDS?yyids=";

	/**
	 * 获取办件历史
	 */
	String GET_InstanceJsonListByFfids_URL="v1/stuwork/process/getInstanceJsonListByFfids?ffids=";
	/**
	 * 获取办件审批信息
	 */
	String GET_InstanceList_URL="/v1/stuwork/process/getInstanceList?yyid=";

	/**
	 * These four names and FID are plain key strings, not paths.
	 */
	String PROCESS_INSTANCE_ID="processInstanceId";
	String TASK_ID="taskId";
	String NEXT_ID="nextId";
	String FFID="ffid";

	String FID="fid";

	/**
	 * Begins with "/" and lies under v1/formflow, so it is joined differently from the relative
	 * v1/stuwork paths.
	 */
	String SHOW_DETAIL_URL="/v1/formflow/showDetail?processId=";
	/**
	 * 任务撤回
	 */
	String TASK_RECALL_URL="v1/process/reCall?taskId=";
	/**
	 * 转发审批人
	 */
	String TURN_TASK_BY_ADMIN_URL="v1/process/turnTaskByAdmin?";

}
