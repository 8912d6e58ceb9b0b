CREATE TABLE IF NOT EXISTS `BASE_AREAS_TEMP` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `CAMPUS_NAME` text,
  `GARDEN_NAME` text,
  `BUILDING_NAME` text,
  `BUILDING_TYPE` text,
  `UNIT_NAME` text,
  `SYNC_STATUS` int,
  `REMARK` text,
  `TENANT_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_BUILDING_LOCATION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `LOCATION_URL` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_BUSINESS_DATA_MONITOR` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `business_classify` text,
  `business_name` text,
  `function_name` bigint,
  `total_data` int,
  `is_use` text,
  `last_use_time` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_BUSINESS_MONITOR_SET` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `BUSINESS_CLASSIFY` text,
  `BUSINESS_NAME` text,
  `FUNCTION_NAME` bigint,
  `SQL_CONTENT` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_CLASS_TEACHER_TEMP` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TEACHER_NO` text,
  `CLASS_CODE` text,
  `TYPE` text,
  `SYNC_STATUS` int,
  `REMARK` text,
  `TENANT_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_DATA_TRANSACTION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `DATA_TYPE` text,
  `DATA_SOURCES` text,
  `DATA_CONTENT` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_DEPT_LOCATION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `LOCATION_URL` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_IP_USER_LIMIT` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TENANT_ID` text,
  `USER_ID` bigint,
  `IP_LIST` text,
  `IS_WHITE` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_PERSONNEL_SET` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `SET_NAME` text,
  `SET_CATEGORY` text,
  `SET_TYPE` text,
  `SELECT_PERSON_TYPE` text,
  `RANDOM_RATE` double,
  `IS_CYCLE` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_PERSONNEL_SET_TEACHER` (
  `id` bigint NOT NULL,
  `SET_ID` bigint,
  `TEACHER_ID` bigint,
  `IS_EXECUTE` text,
  `EXECUTE_TIME` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_POSITION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `POSITION_NAME` text,
  `POSITION_CATEGORY` text,
  `POSITION_LONGITUDE` decimal(20,6),
  `POSITION_LATITUDE` decimal(20,6),
  `POSITION_DESCRIPTION` text,
  `POSITION_CAMPUS` text,
  `REMARK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_RATE_LIMIT_CONFIG` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `LIMIT_NAME` text,
  `LIMIT_CODE` text,
  `SERVICE_ID` bigint,
  `APP_PATH` text,
  `PC_PATH` text,
  `SERVICE_CODE` text,
  `START_TIME` datetime,
  `END_TIME` datetime,
  `PERIOD` int,
  `PERMITS` int,
  `EXPIRE_REENTRANT` int,
  `IS_ENABLE` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_RESOURCES_HISTORY` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `RESOURCES_TYPE` text,
  `RESOURCES_ID` bigint,
  `OPERATION_TYPE` text,
  `TENANT_ID` text,
  `REMARK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_ROOMS_LOCTION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `ROOM_ID` bigint,
  `LOCATION_X` decimal(20,6),
  `LOCATION_Y` decimal(20,6),
  `BLOCK_LENGTH` decimal(20,6),
  `BLOCK_WIDTH` decimal(20,6),
  `BLOCK_REMARK` text,
  `TENANT_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_ROOMS_PIC` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TENANT_ID` text,
  `REMARK` text,
  `ROOM_TYPE` text,
  `PHOTO_URL` text,
  `ROOM_BEDS` int,
  `ROOM_COST` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STATION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `PROVINCE_CODE` text,
  `STATION_CODE` text,
  `STATION_NAME` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `STUDENT_ID` bigint,
  `CHANGE_TYPE` text,
  `CHANGE_REMARK` text,
  `OLD_DEPT` bigint,
  `OLD_MAJOR` bigint,
  `OLD_CLASS` bigint,
  `OLD_SCHOOL_YEAR` text,
  `NEW_DEPT` bigint,
  `NEW_MAJOR` bigint,
  `NEW_CLASS` bigint,
  `NEW_SCHOOL_YEAR` text,
  `TENANT_ID` text,
  `CHANGE_DATE` datetime,
  `NOTE` text,
  `APPROVAL_STATUS` text,
  `FLOW_ID` text,
  `FFID` text,
  `FID` text,
  `TASK_ID` text,
  `OLD_GRADE` int,
  `NEW_GRADE` int,
  `REASON_ID` bigint,
  `OLD_IS_ABSENTEE` text,
  `NEW_IS_ABSENTEE` text,
  `OLD_STATUS` text,
  `NEW_STATUS` text,
  `OLD_TRAINING_LEVEL` text,
  `NEW_TRAINING_LEVEL` text,
  `OLD_EDUCATIONAL_SYSTEM` text,
  `NEW_EDUCATIONAL_SYSTEM` text,
  `OLD_EXPECTED_GRADUATION_DATE` text,
  `NEW_EXPECTED_GRADUATION_DATE` text,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `STUDENT_NO` text,
  `OLD_IS_INSCHOOL` text,
  `NEW_IS_INSCHOOL` text,
  `SYNC_ID` text,
  `OLD_STUDENT_TYPE` text,
  `NEW_STUDENT_TYPE` text,
  `APPROVAL_NUMBER` text,
  `CHANGE_DETAIL` text,
  `DOCUMENT_NUMBER` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE_NEW` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `STUDENT_ID` bigint,
  `CHANGE_TYPE` text,
  `CHANGE_REMARK` text,
  `OLD_DEPT` bigint,
  `OLD_MAJOR` bigint,
  `OLD_CLASS` bigint,
  `OLD_SCHOOL_YEAR` text,
  `NEW_DEPT` bigint,
  `NEW_MAJOR` bigint,
  `NEW_CLASS` bigint,
  `NEW_SCHOOL_YEAR` text,
  `TENANT_ID` text,
  `CHANGE_DATE` datetime,
  `NOTE` text,
  `APPROVAL_STATUS` text,
  `FLOW_ID` text,
  `FFID` text,
  `FID` text,
  `TASK_ID` text,
  `OLD_GRADE` int,
  `NEW_GRADE` int,
  `REASON_ID` bigint,
  `OLD_IS_ABSENTEE` text,
  `NEW_IS_ABSENTEE` text,
  `OLD_STATUS` text,
  `NEW_STATUS` text,
  `OLD_TRAINING_LEVEL` text,
  `NEW_TRAINING_LEVEL` text,
  `OLD_EDUCATIONAL_SYSTEM` text,
  `NEW_EDUCATIONAL_SYSTEM` text,
  `OLD_EXPECTED_GRADUATION_DATE` text,
  `NEW_EXPECTED_GRADUATION_DATE` text,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `STUDENT_NO` text,
  `OLD_IS_INSCHOOL` text,
  `NEW_IS_INSCHOOL` text,
  `SYNC_ID` text,
  `OLD_STUDENT_TYPE` text,
  `NEW_STUDENT_TYPE` text,
  `APPROVAL_NUMBER` text,
  `CHANGE_DETAIL` text,
  `DOCUMENT_NUMBER` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE_REASON` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `reason_name` text,
  `dict_key` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE_REASON_NEW` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `reason_name` text,
  `dict_key` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE_TEMP` (
  `STUDENT_NO` text,
  `CHANGE_TYPE` text,
  `CHANGE_REMARK` text,
  `OLD_DEPT` text,
  `OLD_MAJOR` text,
  `OLD_CLASS` text,
  `OLD_SCHOOL_YEAR` text,
  `NEW_DEPT` text,
  `NEW_MAJOR` text,
  `NEW_CLASS` text,
  `NEW_SCHOOL_YEAR` text,
  `SYNC_STATUS` int,
  `REMARK` text,
  `TENANT_ID` text,
  `CHANGE_TIME` text,
  `NEW_IS_ABSENTEE` text,
  `NEW_STATUS` text
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CHANGE_TYPE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `CHANGE_TYPE` text,
  `CHANGE_TYPE_NAME` text,
  `IS_INSCHOOL` text,
  `IS_ABSENTEE` text,
  `STATUS` text,
  `IS_ENABLE_APPLY` text,
  `APPLY_TABLE` text,
  `IS_LIMIT_DATE` text,
  `START_DATE` datetime,
  `END_DATE` datetime,
  `APPLY_NOTICE` text,
  `ATTACHMENT` text,
  `IS_UPDATE_DEPT` text,
  `IS_UPDATE_MAJOR` text,
  `IS_UPDATE_GRADE` text,
  `IS_UPDATE_CLASS` text,
  `ENABLE_APPLY_ROLE` text,
  `APPLY_TABLE_TEACHER` text,
  `APPLY_TABLE_TUTOR` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_COLLECT_APPROVE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `COLLECT_ID` bigint,
  `FLOW_ID` bigint,
  `APPROVE_PERSON` bigint,
  `APPROVE_RESULT` text,
  `APPROVE_OPINION` text,
  `APPROVE_TIME` datetime,
  `IS_BACK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_COLLECT_DETAIL` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `COLLECT_ID` bigint,
  `FIELD_ID` bigint,
  `ORIGINAL_VALUE` text,
  `MODIFY_VALUE` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_COLLECT_MESSAGE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `REFNO` bigint,
  `BATCH_ID` bigint,
  `STUDENT_NO` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_COLLECT_REMIND` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `BATCH_ID` bigint,
  `STUDENT_ID` bigint,
  `MATTERS` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_ECONOMICS` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `SCHOOL_YEAR` text,
  `FAMILY_TYPE` text,
  `FAMILY_POPULATION` int,
  `LABOR_FORCE_POPULATION` int,
  `UNEMPLOYED_POPULATION` int,
  `SUPPORT_POPULATION` int,
  `FAMILY_ANNUAL_INCOME` decimal(20,6),
  `PER_CAPITA_ANNUAL_INCOME` decimal(20,6),
  `PER_CAPITA_MONTHLY_INCOME` decimal(20,6),
  `FAMILY_INCOME_TYPE` text,
  `IS_TRUE` text,
  `PARENT_PHONE` text,
  `COLLEGE_STUDENT_NUM` text,
  `FAMILY_TYPE_ATTACHMENT` text,
  `IS_STUDENT_LOAN` text,
  `IS_POVERTY_SUPPORT` text,
  `DESCRIPTION` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_ECONOMICS_DETAIL` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `ECONOMICS_ID` bigint,
  `TYPE` text,
  `TYPE_NUMBER` text,
  `CONDITION` text,
  `PROVE_ATTACHMENT` text,
  `ATTACHMENT_NAME` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_EXPAND` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `COURSE_CATALOGUE` text,
  `COMMISSIONED_COMPANY` text,
  `STUDY_MODE` text,
  `TRAINING_MODE` text,
  `REMARK` text,
  `WORK_PLAN_DIRECTION` text,
  `LEAGUE_SCHOOL_TRAINING` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_INSTRUCTOR` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `STUDENT_ID` bigint,
  `TEACHER_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_PRE_HONOR` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `STUDENT_ID` bigint,
  `OBTAIN_DATE` datetime,
  `HONOR_NAME` text,
  `AWARD_UNIT` text,
  `HONOR_LEVEL` text,
  `HONOR_RANK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_REGISTER` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `REGISTER_STATE` text,
  `REGISTER_DAY` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_REGISTER_DELAY` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `REASON` text,
  `DELAY_EXPIRATION_DAY` datetime,
  `APPROVAL_STATUS` text,
  `FLOW_ID` text,
  `FFID` text,
  `FID` text,
  `TASK_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_REGISTER_PAY` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `AMOUNT_PAYABLE` decimal(20,6),
  `IS_PAY` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_REGISTER_SET` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `START_DAY` datetime,
  `END_DAY` datetime,
  `DELAY_APPLY_STATE` text,
  `DELAY_START_DAY` datetime,
  `DELAY_END_DAY` datetime,
  `REGISTER_SCOPE` text,
  `GRADE_SET` text,
  `TRAINING_LEVEL_SET` text,
  `DEPT_ID_SET` text,
  `REGISTER_EXPLAIN` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_SKILL_EXAM` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `SKILL_TYPE` text,
  `SKILL_LEVEL` text,
  `SKILL_SCORE` text,
  `DESCRIPTION` text,
  `REMARK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_SNAPSHOT` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `STUDENT_ID` bigint,
  `STUDENT_NO` text,
  `DEPT_ID` bigint,
  `MAJOR_ID` bigint,
  `CLASS_ID` bigint,
  `GRADE` bigint,
  `SCHOOL_YEAR` text,
  `TENANT_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STU_COLLECT_BATCH` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `batch_name` text,
  `start_time` datetime,
  `end_time` datetime,
  `dept_id` text,
  `grade` text,
  `training_level` text,
  `is_approve` text,
  `is_absentee` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STU_COLLECT_BATCH_FIELD` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `BATCH_ID` bigint,
  `FIELD_CLASSIFY` text,
  `FIELD_NAME` text,
  `FIELD_TYPE` text,
  `FIELD_COMMENT` text,
  `REF_TYPE` text,
  `REF_CONTENT` text,
  `VALIDATE_TYPE` text,
  `MAX_LENGTH` int,
  `IS_REQUIRED` text,
  `SORT` int,
  `MODEL_FIELD_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STU_COLLECT_BATCH_FLOW` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `BATCH_ID` bigint,
  `APPROVE_NODE` text,
  `APPROVE_ROLE` bigint,
  `SORT` int,
  `IS_ENABLE` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_STU_FINAL_SUMMARY` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `TUTOR_ID` bigint,
  `SELF_SUMMARY` text,
  `TUTOR_APPRAISE` text,
  `SCHOOL_YEAR` text,
  `SCHOOL_TERM` text,
  `SELF_DATE` datetime,
  `APPRAISE_DATE` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BASE_TRAINING_LEVEL_MANAGER` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `dept_id` bigint,
  `training_level` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `BLADE_LOG_OPERATION` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `OPERATION_TYPE` text,
  `OPERATION_CONTENT` text,
  `REMOTE_IP` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `DATA_STATISTICS_SCHEME` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TEMPLATE_ID` bigint,
  `SCHEME_NAME` text,
  `SCHEME_CONTENT` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `DATA_STATISTICS_TEMPLATE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TEMPLATE_CODE` text,
  `TEMPLATE_NAME` text,
  `DATASOURCE_ID` bigint,
  `TEMPLATE_TYPE` int,
  `TEMPLATE_TABLE` text,
  `SQL_CONTENT` text,
  `REMARK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `DATA_STATISTICS_TEMPLATE_FIELD` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `TEMPLATE_ID` bigint,
  `JDBC_NAME` text,
  `FIELD_NAME` text,
  `SORT` int,
  `AGGREGATE_TYPE` int,
  `IS_QUERY` int,
  `IS_DATA_ITEM` int,
  `VALUES_TYPE` int,
  `VALUES_QUERY` text,
  `PARENT_JDBC_NAME` text,
  `REMARK` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `DORM_RESOURCES_TEMP` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `CAMPUS_NAME` text,
  `PARK_NAME` text,
  `BUILDING_NAME` text,
  `UNIT_NAME` text,
  `FLOOR_NAME` text,
  `ROOM_TYPE` text,
  `ROOM_NAME` text,
  `BED_NAME` text,
  `SEX_NAME` text,
  `COST_NAME` text,
  `SYNC_STATUS` int,
  `REMARK` text,
  `TENANT_ID` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `DORM_WXNY_STUDENT` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  `UNDERGRADUATE_DEPT` text,
  `UNDERGRADUATE_MAJOR` text,
  `UNDERGRADUATE_CLASS` text,
  `UNDERGRADUATE_HEADMASTER` text,
  `UNDERGRADUATE_GRADE` text,
  `IS_STUDY_WORK_ALTERNATE` int,
  `IS_EDUCATION_SYCN` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `FORMFLOW_FIELD_REFLECT` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `flow_yyid` text,
  `flow_name` text,
  `node_id` text,
  `node_name` text,
  `name` text,
  `model` text,
  `stuwork_key` text,
  `required` text,
  `is_final_node` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `STUWORK_DEPT_MANAGER` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `teacher_id` bigint,
  `dept_id` bigint,
  `type` text,
  `status` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `STUWORK_DISCIPLINE` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `DISCIPLINE_YEAR` text,
  `PUNISHMENT_NAME` text,
  `IS_TERMINATE` text,
  `STUDENT_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `STUWORK_EXPORT_COLUMN_FIELD` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `USER_ID` bigint,
  `MODEL_ID` bigint,
  `MODEL_FIELD_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `STUWORK_EXPORT_FIELD_LOG` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `OLD_MODEL_FIELD_IDS` text,
  `NEW_MODEL_FIELD_IDS` text,
  `MODEL_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `STUWORK_TEAM_MANAGER` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `USER_ID` bigint,
  `USER_TYPE` text,
  `TEAM_IDENTITY` text,
  `REMARK` text,
  `TENANT_ID` text,
  `IDENTITY_ON_DUTY` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `T_DATA_RESEND` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `message_type` text,
  `err_message` text,
  `client_id` text,
  `type_code` text,
  `task_id` text,
  `node_name` text,
  `target` text,
  `handle_url` text,
  `content` text,
  `status` text,
  `json_param` text,
  `business_id` text,
  `next_task_id` text,
  `initiator` text,
  `handler` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_areas` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `area_name` text,
  `area_code` text,
  `area_level` text,
  `building_type` text,
  `parent_id` bigint,
  `sort` int,
  `dept_id` bigint,
  `AREA_ACREAGE` text,
  `AREA_USE_ACREAGE` text,
  `BUILDING_TIME` datetime,
  `PHOTO_URL` text,
  `DAHUA_BUILDING_ID` bigint,
  `IS_ENABLE` text,
  `AREA_ADDRESS` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_auth_field` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `group_id` bigint,
  `field_code` text,
  `field_name` text,
  `enabled` text,
  `required` text,
  `sorted` bigint,
  `remark` text,
  `field_type` text,
  `max_length` int,
  `min_length` int,
  `field_code_view` text,
  `pattern` text,
  `dict_code` text,
  `dict_url` text,
  `prop_label` text,
  `prop_value` text,
  `placeholder` text,
  `is_search_query` text,
  `FILE_SIZE` int,
  `LIMIT` int,
  `ACCEPT` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_auth_field_group` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `group_type` text,
  `group_code` text,
  `group_name` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_auth_field_group_role` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `group_id` bigint,
  `role_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_auth_field_role` (
  `id` bigint NOT NULL,
  `field_id` bigint,
  `role_id` bigint,
  `allow_edit` text,
  `allow_view` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_beds` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `bed_name` text,
  `room_id` bigint,
  `bed_state` text,
  `bed_location` text,
  `remark` text,
  `create_dept` bigint,
  `status` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_class` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `class_code` text,
  `class_name` text,
  `grade` int,
  `major_id` bigint,
  `major_direction_id` bigint,
  `dept_id` bigint,
  `class_type` text,
  `enable` text,
  `sort` int,
  `remark` text,
  `CLASS_GROUP` text,
  `GROUP_TYPE` text,
  `GROUP_QR` text,
  `CLASS_QQ` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_class_teacher` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `class_id` bigint,
  `teacher_id` bigint,
  `type` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_class_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `class_code` text,
  `class_name` text,
  `class_type` text,
  `grade` int,
  `major_code` text,
  `direction_code` text,
  `sync_status` int,
  `remark` text,
  `tenant_id` text,
  `dept_code` text,
  `education_code` text,
  `education_name` text,
  `enable` text,
  `origin_class_id` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_dept_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `dept_code` text,
  `dept_name` text,
  `classes` text,
  `short_name` text,
  `full_name` text,
  `intro` text,
  `principal` text,
  `principal_phone` text,
  `sort` int,
  `parent_dept_code` text,
  `sfqy` text,
  `sync_status` int,
  `remark` text,
  `tenant_id` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_floors` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `floor_name` text,
  `floor_code` text,
  `floor_plan` text,
  `area_id` bigint,
  `sort` int,
  `floor_coordinate` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_floors_stuadmin` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `floor_id` bigint,
  `student_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_major` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `major_code` text,
  `major_name` text,
  `major_short` text,
  `dept_id` bigint,
  `major_level` text,
  `major_system` text,
  `major_type` text,
  `education_code` text,
  `education_name` text,
  `enable` text,
  `sort` int,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_major_direction` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `direction_code` text,
  `direction_name` text,
  `dept_id` bigint,
  `major_id` bigint,
  `enable` text,
  `sort` int,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_major_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `major_code` text,
  `major_name` text,
  `major_short` text,
  `dept_code` text,
  `major_level` text,
  `major_system` text,
  `major_type` text,
  `major_dept_code` text,
  `education_code` text,
  `education_name` text,
  `enable` text,
  `sync_status` int,
  `remark` text,
  `tenant_id` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_model_service_type` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `parent_id` bigint,
  `servcie_code` text,
  `service_name` text,
  `sort` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_personnel_set_student` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `set_id` bigint,
  `student_id` bigint,
  `handle_date` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_region` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `region_code` text,
  `region_name` text,
  `region_level` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_rooms` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `room_name` text,
  `room_code` text,
  `area_id` bigint,
  `floor_id` bigint,
  `sort` int,
  `room_sex` text,
  `room_state` text,
  `room_cost` text,
  `room_kind` text,
  `room_faces` text,
  `room_phone` text,
  `room_area` text,
  `room_chief` bigint,
  `bz` text,
  `create_dept` bigint,
  `is_empty` text,
  `room_verify` text,
  `is_verify` text,
  `room_sign` text,
  `dahua_room_id` bigint,
  `room_row` text,
  `room_coordinate` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_rooms_facility` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `room_id` bigint,
  `facility_key` text,
  `create_dept` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_rooms_rules` (
  `id` bigint NOT NULL,
  `rule_key` text,
  `create_user` bigint,
  `create_dept` bigint,
  `create_time` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_school_calendar` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `school_year` text,
  `school_term` text,
  `school_year_name` text,
  `school_term_code` text,
  `school_term_name` text,
  `is_current_term` text,
  `start_time` datetime,
  `end_time` datetime,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `student_no` text,
  `student_name` text,
  `dept_id` bigint,
  `major_id` bigint,
  `class_id` bigint,
  `grade` int,
  `birthday` datetime,
  `sex` text,
  `native_place` text,
  `id_card` text,
  `politics_code` text,
  `remark` text,
  `name_pinyin` text,
  `used_name` text,
  `nation` text,
  `id_type` text,
  `id_validity` text,
  `age` int,
  `nationality` text,
  `minor_id` bigint,
  `academy` text,
  `campus` text,
  `training_level` text,
  `educational_system` text,
  `student_type` text,
  `status` text,
  `education` text,
  `degree` text,
  `is_absentee` text,
  `is_in_school` text,
  `student_graduate` text,
  `enrollment_date` datetime,
  `expected_graduation_date` datetime,
  `birth_place` text,
  `origin_place` text,
  `household_type` text,
  `household_place` text,
  `diploma_number` text,
  `is_double_degree` text,
  `bank_name` text,
  `bank_number` text,
  `manage_dept_id` bigint,
  `student_sign` text,
  `job_sys_graduation_date` datetime,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_collect` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `student_id` bigint,
  `batch_id` bigint,
  `state` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_connection` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `family_tel` text,
  `family_address` text,
  `family_detail_address` text,
  `residential_address` text,
  `residential_detail_address` text,
  `personal_tel` text,
  `emergency_person` text,
  `emergency_tel` text,
  `email` text,
  `wechat` text,
  `qq` text,
  `weibo` text,
  `school_address` text,
  `postal_code` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_edu` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `enrollment_date` datetime,
  `graduation_date` datetime,
  `school` text,
  `education` text,
  `certifier` text,
  `major_name` text,
  `STUDENT_JOB` text,
  `REWARD_PUNISHMENT` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_enrol` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `candidate_no` text,
  `candidate_type` text,
  `pre_school` text,
  `enroll_quarter` text,
  `entranceway_type` text,
  `chinese_score` double,
  `math_scores` double,
  `foreign_languages_score` double,
  `synthesize_score` double,
  `count_score` double,
  `notice_no` text,
  `subject_category` text,
  `enrollment_year` text,
  `enrollment_month` text,
  `incumbency` text,
  `headmaster_name` text,
  `headmaster_phone` text,
  `VOLUNTEER_RANK` text,
  `IS_ADJUST_ENROLL_MAJOR` text,
  `FOREIGN_LANGUAGE_TYPES` text,
  `INCREASE_SCORE` decimal(20,6),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_family` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `name` text,
  `relationship` text,
  `age` int,
  `politics_status` text,
  `id_type` text,
  `id_card` text,
  `work_unit` text,
  `profession` text,
  `duty` text,
  `annual_income` bigint,
  `health` text,
  `phone` text,
  `is_guardian` text,
  `religion` text,
  `CURRENT_RESIDENTIAL_ADDRESS` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_innovation` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `STUDENT_ID` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_intern` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `student_id` bigint,
  `intern_unit` text,
  `intern_dorm` text,
  `intern_emergency_person` text,
  `intern_emergency_phone` text,
  `school_year` text,
  `school_term` text,
  `start_date` datetime,
  `end_date` datetime,
  `duty` text,
  `intern_type` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_paper` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `paper_title` text,
  `publish_journal` text,
  `publish_date` datetime,
  `affirm_rank` text,
  `authors` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_photo` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `exams_photo` text,
  `face_photo` text,
  `student_photo` text,
  `personal_picture` text,
  `graduation_picture` text,
  `other_photo` text,
  `enrol_photo` text,
  `enlist_photo` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_social` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `name` text,
  `relation` text,
  `work_unit` text,
  `duty` text,
  `politics_code` text,
  `phone` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_subinfo` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `health_status` text,
  `marital_status` text,
  `height` double,
  `blood_type` text,
  `religion` text,
  `travel_range` text,
  `weight` double,
  `shirts_size` text,
  `pants_size` text,
  `shoe_size` text,
  `hat_size` text,
  `speciality` text,
  `medical_history` text,
  `is_only_child` text,
  `is_have_passport` text,
  `passport_number` text,
  `remark` text,
  `by1` text,
  `by2` text,
  `by3` text,
  `is_social` text,
  `is_commercial` text,
  `allergy_history` text,
  `train_station_range` text,
  `league_no` text,
  `join_league_date` datetime,
  `join_party_date` datetime,
  `tutor_name` text,
  `english_name` text,
  `spare4` text,
  `spare5` text,
  `spare6` text,
  `spare7` text,
  `spare8` text,
  `spare9` text,
  `spare10` text,
  `spare11` text,
  `spare12` datetime,
  `spare13` datetime,
  `is_gat` text,
  `is_overseas_chinese` text,
  `normal_type` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_no` text,
  `student_name` text,
  `english_name` text,
  `dept_name` text,
  `dept_code` text,
  `major_name` text,
  `major_code` text,
  `class_name` text,
  `class_code` text,
  `grade` int,
  `birthday` datetime,
  `sex` text,
  `id_card` text,
  `politics_code` text,
  `name_pinyin` text,
  `used_name` text,
  `nation` text,
  `id_type` text,
  `id_validity` text,
  `age` int,
  `nationality` text,
  `minor_name` text,
  `academy` text,
  `campus` text,
  `training_level` text,
  `education_code` text,
  `educational_system` text,
  `student_type` text,
  `status` text,
  `education` text,
  `degree` text,
  `is_absentee` text,
  `enrollment_date` datetime,
  `expected_graduation_date` datetime,
  `birth_place` text,
  `origin_place` text,
  `is_double_degree` text,
  `bank_name` text,
  `bank_number` text,
  `diploma_number` text,
  `entranceway_type` text,
  `study_mode` text,
  `training_mode` text,
  `course_catalogue` text,
  `is_inschool` text,
  `tutor_name` text,
  `teacher_no` text,
  `destination_type` text,
  `unit_name` text,
  `phone` text,
  `commissioned_company` text,
  `major_degree_name` text,
  `special_plan_name` text,
  `sync_status` int,
  `tenant_id` text,
  `candidate_no` text,
  `candidate_type` text,
  `pre_school` text,
  `enroll_quarter` text,
  `subject_category` text,
  `chinese_score` double,
  `math_scores` double,
  `foreign_languages_score` double,
  `synthesize_score` double,
  `count_score` double,
  `notice_no` text,
  `household_type` text,
  `household_place` text,
  `native_place` text,
  `email` text,
  `by1` text,
  `by2` text,
  `by3` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_train` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_work` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_id` bigint,
  `start_date` datetime,
  `end_date` datetime,
  `work_unit` text,
  `duty` text,
  `job_content` text,
  `certifier` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sync_dataassets` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `sync_name` text,
  `sync_code` text,
  `page_size` int,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_app` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `app_name` text,
  `app_code` text,
  `wel_path` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_app_grant` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `app_ids` text,
  `wel_path` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_app_server` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `app_id` bigint,
  `server_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_server` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `server_code` text,
  `server_name` text,
  `sort` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_server_menu` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `server_id` bigint,
  `menu_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_server_rely` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `server_id` bigint,
  `rely_server_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_sys_server_role` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `server_id` bigint,
  `role_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `teacher_no` text,
  `teacher_name` text,
  `sex` text,
  `id_type` text,
  `id_no` text,
  `dept_id` bigint,
  `state` text,
  `phone` text,
  `teacher_name_spell` text,
  `birthday` datetime,
  `id_valid` text,
  `nation` text,
  `politics_code` text,
  `native_place` text,
  `nationality` text,
  `birth_place` text,
  `registered_place` text,
  `archives_place` text,
  `now_place` text,
  `education` text,
  `degree` text,
  `dept_sub_id` text,
  `teacher_type` text,
  `current_title` text,
  `current_position` text,
  `aurh_type` text,
  `to_date` datetime,
  `emp_job_date` text,
  `job_type` text,
  `office_tel` text,
  `open_bank` text,
  `bank_number` text,
  `gatqw` text,
  `graduate_university` text,
  `religion` text,
  `campus` text,
  `office_address` text,
  `health_condition` text,
  `height` text,
  `weight` text,
  `blood_type` text,
  `archives_no` text,
  `detail_place` text,
  `wechat` text,
  `qq` text,
  `email` text,
  `remark` text,
  `administrative_level` text,
  `teacher_major` text,
  `emp_stuwork_date` datetime,
  `instructor_year` text,
  `charge_work` text,
  `send_word` text,
  `motto_word` text,
  `is_stu_dorm` text,
  `short_phone` text,
  `position_level` text,
  `is_show` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_certificate` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `certificate_name` text,
  `award_unit` text,
  `obtain_time` datetime,
  `annex_info` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_course` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `course_name` text,
  `course_type` text,
  `course_nature` text,
  `course_hour` int,
  `teach_num` int,
  `data_range` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_honor` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `obtain_time` datetime,
  `honor_name` text,
  `honor_level` text,
  `award_unit` text,
  `annex_info` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_photo` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `teacher_id` bigint,
  `photo_old` text,
  `photo_new` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_scientific` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `project_no` text,
  `project_name` text,
  `actual_fund` double,
  `project_level` text,
  `data_range` text,
  `self_rank` text,
  `ratify_dept` text,
  `annex_info` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_student` (
  `id` bigint NOT NULL,
  `no` text,
  `name` text,
  `type` text,
  `dept_id` bigint,
  `tenant_id` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_no` text,
  `teacher_name` text,
  `teacher_name_spell` text,
  `sex` text,
  `birthday` datetime,
  `id_type` text,
  `id_no` text,
  `id_valid` text,
  `nation` text,
  `politics_code` text,
  `native_place` text,
  `nationality` text,
  `birth_place` text,
  `registered_place` text,
  `archives_place` text,
  `now_place` text,
  `education` text,
  `degree` text,
  `dept_id` text,
  `dept_name` text,
  `dept_sub_name` text,
  `teacher_type` text,
  `current_title` text,
  `current_position` text,
  `administrative_level` text,
  `aurh_type` text,
  `state` text,
  `to_date` datetime,
  `emp_job_date` text,
  `job_type` text,
  `phone` text,
  `office_tel` text,
  `open_bank` text,
  `bank_number` text,
  `gatqw` text,
  `religion` text,
  `campus` text,
  `office_address` text,
  `health_condition` text,
  `height` text,
  `weight` text,
  `blood_type` text,
  `archives_no` text,
  `detail_place` text,
  `wechat` text,
  `qq` text,
  `email` text,
  `graduate_university` text,
  `charge_work` text,
  `instructor_year` text,
  `send_word` text,
  `motto_word` text,
  `is_stu_dorm` text,
  `short_phone` text,
  `extdesc` text,
  `sync_status` int,
  `remark` text,
  `tenant_id` text,
  `dept_code` text,
  `skill_level_name` text,
  `skill_level_code` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_teacher_train` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `teacher_id` bigint,
  `organize_unit` text,
  `train_name` text,
  `train_property` text,
  `train_level` text,
  `data_range` text,
  `train_place` text,
  `annex_info` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_verify_rule` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `rule_name` text,
  `rule_type` text,
  `rule_content` text,
  `rule_desc` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_datasource` (
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `status` int,
  `is_deleted` int DEFAULT 0,
  `id` bigint NOT NULL,
  `name` text,
  `driver_class` text,
  `url` text,
  `username` text,
  `password` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `data_model` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `datasource_id` bigint,
  `service_type_id` bigint,
  `model_name` text,
  `model_code` text,
  `model_type` text,
  `model_table` text,
  `sql_content` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `data_model_field` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `model_id` bigint,
  `jdbc_name` text,
  `jdbc_type` text,
  `field_comment` text,
  `field_type` text,
  `ref_type` text,
  `ref_content` text,
  `is_required` int,
  `is_show` int,
  `is_privacy` int,
  `is_unique` int,
  `validate_type` text,
  `sort` int,
  `max_length` int,
  `is_export` int,
  `is_decode` int,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `data_model_scope` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `menu_id` bigint,
  `model_id` bigint,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `dorm_resources_import` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `tenant_id` varchar(12),
  `campus_name` text,
  `park_name` text,
  `building_type` text,
  `building_name` text,
  `unit_name` text,
  `floor_name` text,
  `room_name` text,
  `room_type` text,
  `bed_name` text,
  `sex_name` text,
  `cost_name` text,
  `update_flag` int,
  `down_date` datetime,
  `msg` text,
  `create_dept` bigint,
  `status` int,
  PRIMARY KEY (`id`)
);

-- tables that the mapper SQL names and no entity of this service holds (the dormitory and student-work
-- services' tables and views, read here)
CREATE TABLE IF NOT EXISTS `dorm_user_building` (
  `id` bigint NOT NULL,
  `building_id` bigint,
  `user_id` bigint,
  `resources_type` varchar(20),
  `is_deleted` int DEFAULT 0,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `V_DORM_STUDENTBED` (
  `bed_id` bigint,
  `student_id` bigint,
  `dept_id` bigint
);

CREATE TABLE IF NOT EXISTS `DORM_DEPT_RES` (
  `res_id` bigint,
  `dept_id` bigint,
  `res_type` varchar(20),
  `is_deleted` int DEFAULT 0
);

-- columns that the student-work team tables carry beyond the sync service's entities
ALTER TABLE `STUWORK_TEAM_MANAGER` ADD COLUMN IF NOT EXISTS `process_check_authority` varchar(8);

-- staging tables of the student records' syncs (/studenttemp/syncStudentEdu, /studenttemp/syncStudentFamily)
CREATE TABLE IF NOT EXISTS `base_student_edu_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_no` text,
  `enrollment_date` datetime,
  `graduation_date` datetime,
  `school` text,
  `education` text,
  `certifier` text,
  `major_name` text,
  `student_job` text,
  `reward_punishment` text,
  `sync_status` int,
  `tenant_id` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `base_student_family_temp` (
  `id` bigint NOT NULL,
  `create_user` bigint,
  `create_time` datetime,
  `update_user` bigint,
  `update_time` datetime,
  `is_deleted` int DEFAULT 0,
  `student_no` text,
  `name` text,
  `relationship` text,
  `age` int,
  `politics_status` text,
  `id_type` text,
  `id_card` text,
  `work_unit` text,
  `profession` text,
  `duty` text,
  `annual_income` bigint,
  `health` text,
  `phone` text,
  `is_guardian` text,
  `religion` text,
  `current_residential_address` text,
  `sync_status` int,
  `tenant_id` text,
  `remark` text,
  PRIMARY KEY (`id`)
);

-- the sync service's 学籍异动同步表 (as in its sync-schema.sql), read by /studentchangetemp/syncxj, with the
-- sync status and remark that this service marks its rows with (the sync's refill leaves them unsynced)
CREATE TABLE IF NOT EXISTS base_stu_change_sync (
  id bigint NOT NULL,
  create_user bigint,
  create_time datetime,
  update_user bigint,
  update_time datetime,
  is_deleted int,
  tenant_id varchar(255),
  student_no varchar(255),
  retain_change_type_code varchar(255),
  retain_change_type varchar(255),
  retain_change_remark varchar(255),
  retain_change_time datetime,
  retain_change_end_time datetime,
  PRIMARY KEY (id)
);
ALTER TABLE base_stu_change_sync ADD COLUMN IF NOT EXISTS sync_status int DEFAULT 0;
ALTER TABLE base_stu_change_sync ADD COLUMN IF NOT EXISTS remark varchar(255);
