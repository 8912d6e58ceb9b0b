/*
 * Defines the cache names and key fragments for the base data module as fixed strings, so a reader
 * and a writer reach the same entry only when both build the key from the same constant. Values
 * come as group names such as "basedata:floor" and as key fragments, many of them ending in a
 * colon so that an appended id or code completes the key; e.g. CLASS_ID followed by 42 gives
 * "class:id:42".
 */
package com.drarara.basedata.constant;

/**
 * 更新缓存注意事项：
 *  1、一级目录是通道名称，不可修改。
 *  2、二级目录是更新的标的物名称，可自己定义。
 *  3、三级目录是根据特定条件下更新的名称，可以自己定义。
 */
public interface CacheConstant {

	/**基础资源缓存 START**/
	String AREA_ALL_CACHE = "basedata:area";
	/**树状结构缓存*/
	String AREA_TREE_CACHE = "area:tree";
	/**
	 * Unlike the id prefixes further down, these area tree keys end without a colon, so a value
	 * appended to one of them runs straight into the name with no separator.
	 */
	String AREA_BUILDING_UNIT_TREE_CACHE = "area:buildingUnittree";
	String AREA_DORM_TREE_CACHE = "area:dormTree";
	String AREA_BUILDING_TREE_CACHE = "area:buildingTree";
	/** List结构*/
	String AREA_LIST_CACHE = "area:list";

	String FLOOR_ALL_CACHE = "basedata:floor";
	String FLOOR_TREE_CACHE = "floor:tree";
	String FLOOR_DORM_TREE_CACHE = "floor:dormTree";
	String ROOM_ALL_CACHE = "basedata:room";
	String ROOM_TREE_CACHE = "room:tree";
	String ROOM_DORM_TREE_CACHE = "room:dormTree";
	String BED_ALL_CACHE = "basedata:bed";
	String BED_TREE_CACHE = "bed:tree";


	String MODEL_ALL_CACHE = "basedata:model";
	/**
	 * A prefix completed by a model id: "modelId:" + 7 gives "modelId:7". MODEL_CODE_CACHE does
	 * the same with a model code.
	 */
	String MODEL_ID_CACHE  = "modelId:";
	String MODEL_CODE_CACHE  ="modelCode:";


	String MODEL_FIELD_ALL_CACHE = "basedata:modelField";
	/**
	 * The three model field list prefixes differ only in their first segment, so the list, show
	 * list and export list for the same model id get separate keys, e.g. "modelFieldShowList:7"
	 * and "modelFieldExportList:7".
	 */
	String MODEL_FIELD_LIST_CACHE = "modelFieldList:";
	String MODEL_FIELD_SHOW_LIST_CACHE = "modelFieldShowList:";
	String MODEL_FIELD_EXPORT_LIST_CACHE = "modelFieldExportList:";

	String MODEL_SERVICE_ALL_CACHE = "basedata:modelServiceType";
	/**树状结构缓存*/
	String MODEL_SERVICE_TYPE_TREE_CACHE = "modelServiceType:tree";
	/** List结构*/
	String MODEL_SERVICE_TYPE_LIST_CACHE = "modelServiceType:list";

	/**基础资源缓存 END**/

	/**业务数据缓存 START**/
	String MAJOR_ALL_CACHE = "basedata:major";
	/* ******************* 专业更新缓存大全 START ******************* */
	String MAJOR_DIRECTION_ALL_CACHE = "basedata:major:direction";

	/* ******************* 班级更新缓存大全 START ******************* */
	String CLASS_ALL_CACHE = "basedata:class";
	/**根据学生id查班级长信息 */
	String CLASS_LEADER_BY_STUDENT_ID = "classLeader:studentId:";

	String CLASSES_TEACHER_ALL_CACHE = "basedata:classTeacher";

	/* ******************* 基础信息更新缓存大全 START ******************* */
	 String TEACHER_ALL_CACHE = "basedata:teacher";
	String STUDENT_ALL_CACHE = "basedata:student";

	/* ******************* 系统更新缓存大全 START ******************* */
	String SYS_SERVER_ALL_CACHE = "basedata:sys:server";

	String SYS_APP_ALL_CACHE = "basedata:sys:app";

	/* ******************* 基础信息更新缓存大全 START ******************* */
	String PROVINCE_CITY_COUNTY_ALL_CACHE = "basedata:region";
	/**
	 * REGION_TREE_CACHE has no trailing colon. The province, city and county constants are
	 * prefixes, completed by a region value.
	 */
	String REGION_TREE_CACHE = "region:tree";
	String REGION_PROVINCE_CACHE = "region:province:";
	String REGION_CITY_CACHE = "region:city:";
	String REGION_COUNTY_CACHE = "region:county:";

	/**通用字典匹配用的缓存 START **/
	String SYS_CACHE = "blade:sys";
	/**
	 * A prefix completed by a dictionary code, e.g. "dict:code:" + "sex" gives "dict:code:sex".
	 */
	String DICT_CODE = "dict:code:";
	/**通用字典匹配用的缓存 END **/

	/* ******************* 基础信息更新缓存大全 START ******************* */
	String SCHOOL_CALENDAR_ALL_CACHE = "basedata:schoolcalendar";
	String SCHOOL_CALENDAR_NOW = "now:";
	String SCHOOL_YEAR_CODE = "school_year_code:";
	String SEMESTER_CODE = "semester_code:";

	/**
	 * 	key 专业名称/班级名称 的缓存
	 */
	String MAJOR_NAME_ID = "majorName:id:";
	String MAJOR_DIRECTION_NAME_ID = "majorDirectionName:id:";
	/*** 班级-EXCEL工具类使用 START ***/
	String MAJOR_ID = "major:id:";
	/**
	 * Each of these keys is completed by appending one value. MAJOR_ID + 3 gives "major:id:3" and
	 * CLASS_ID + 3 gives "class:id:3", so equal numbers for different entities stay apart.
	 */
	String CLASS_NAME_ID = "className:id:";
	String CLASS_ID = "class:id:";
	String DIRECTION_NAME_ID = "directionName:id:";
	String AREA_NAME_ID = "areaName:id:";
	/*** 班级-EXCEL工具类使用 END ***/
	/*** 教师-EXCEL工具类使用START ***/
	String TEACHER_NAME_ID = "teacherName:class:id:";
	/**
	 * Both instructor and teacher name prefixes end in "class:id:", so an appended class id such
	 * as 12 gives "instructorName:class:id:12".
	 */
	String INSTRUCTOR_NAME_ID = "instructorName:class:id:";
	String TEACHER_PHOTO_ID = "teacherPhoto:id:";
	String TEACHER_HONOR_TEACHER_ID = "teacherHonor:teacherId:";
	String TEACHER_CERTIFICATE_TEACHER_ID = "teacherCertificate:teacherId:";
	String TEACHER_TRAIN_TEACHER_ID = "teacherTrain:teacherId:";
	String TEACHER_SCIENTIFIC_TEACHER_ID = "teacherScientific:teacherId:";
	String TEACHER_COURSE_TEACHER_ID = "teacherCourse:teacherId:";
	/*** 教师-EXCEL工具类使用 END ***/

	/*** 学生-EXCEL工具类使用 START ***/
	String STUDENT_PHOTO_ID = "studentPhoto:id:";
	String STUDENT_BASE_ID = "studentBase:id:";
	String STUDENT_NOS_ID = "studentNos:id:";
	String STUDENT_CONNECTION_ID = "studentConnection:id:";
	String STUDENT_SUB_INFO_ID = "studentSubInfo:id:";
	String STUDENT_ECONOMICS_ID = "studentEconomics:id:";
	/**
	 * Differs from STUDENT_ECONOMICS_ID only by the "last:" segment, so for student 5 the keys
	 * "studentEconomics:id:5" and "studentEconomics:last:id:5" stay distinct.
	 */
	String STUDENT_ECONOMICS_LAST_ID = "studentEconomics:last:id:";
	String STUDENT_FAMILY_STUDENT_ID = "studentFamily:id:";
	String STUDENT_INTERN_STUDENT_ID = "studentIntern:id:";
	String STUDENT_EDU_STUDENT_ID = "studentEdu:id:";
	String STUDENT_TRAIN_STUDENT_ID = "studentTrain:id:";
	String STUDENT_WORK_STUDENT_ID = "studentWork:id:";
	String STUDENT_PAPER_STUDENT_ID = "studentPaper:id:";
	String STUDENT_ENROL_ID = "studentEnrol:id:";
	String STUDENT_SOCIAL_STUDENT_ID = "studentSocial:id:";
	String STUDENT_PRE_HONOR_STUDENT_ID = "studentPreHonor:id:";
	String STUDENT_EXPAND_ID = "studentExpand:id:";
	String STUDENT_NUM_ClASS_ID = "studentNum:classId:";



	/*** 系统管理-EXCEL工具类使用START ***/
	String SERVER_MENU_ID = "serverMenu:id:";
	String SERVER_RELY_ID = "serverRelyId:id:";
	String SERVER_RELY_NAME = "serverRelyName:id:";
	String SERVER_ROLE_ID = "serverRoleId:id:";
	/**
	 * APP_SERVER_ID and APP_SERVER_NAME share the "appServer:" start but differ in the next
	 * segment. An id and a name with the same text therefore still map to separate keys.
	 */
	String APP_SERVER_ID = "appServer:id:";
	String APP_SERVER_NAME = "appServer:name:";
	/*** 系统管理-EXCEL工具类使用 END ***/

	/**解决 省、省市id或code 获取全名称值 START**/
	String PROVINCE_CITY_COUNTY_NAME_CODE = "provinceCityCountyName:code:";
	String PROVINCE_CITY_NAME_CODE = "provinceCityName:code:";
	/**解决 省、省市id或code 获取全名称值 END**/

	/** code拼接全名称 省市区细分开来 START **/
	String PROVINCE_VAL_KEY_MAP = "province:valKeyMap:";
	/**
	 * For the same region level, the val-key map prefix and the val list prefix differ in their
	 * middle segment, e.g. "province:valKeyMap:" and "province:valList:".
	 */
	String PROVINCE_CITY_VAL_KEY_MAP = "provinceCity:valKeyMap:";
	String PROVINCE_VAL_LIST = "province:valList:";
	String PROVINCE_CITY_VAL_LIST = "provinceCity:valList:";
	/** code拼接全名称 省市区细分开来 END **/

	/** 根据行政编码 省市区街道乡镇id查对应名称 START **/
	String REGION_NAME_BY_CODE = "region:nameByCode:";
	/** 根据行政编码 省市区街道乡镇id查对应名称 END **/

	/**
	 * 缓存key分隔符
	 */
	String KEY_SEPARATOR = "::";

	String TEACHER_NO_TO_TEACHER_MAP = "teacher_no_to_teacher_map:";

	String STUDENT_ALL_NO_TO_ID = "student_all_no_to_id:";


	/**任职岗位缓存 START */
	String POSITION_CACHE = "basedata:position";
	/**
	 * The category and campus prefixes share "list:" and split on the next segment, e.g.
	 * "list:campus:" + 2 gives "list:campus:2".
	 */
	String POSITION_LIST_CATEGORY_CACHE = "list:category:";
	String POSITION_LIST_CAMPUS_CACHE = "list:campus:";

	/**学生数据采集  START**/
	String STUDENT_COLLECT_ALL_CACHE = "basedata:studentCollect";
	String STUDENT_COLLECT_BATCH_FIELD_LIST = "batchFieldList:";
	String STUDENT_COLLECT_COLLECT_DETAIL_LIST = "collectDetailList:";

	/**
	 * 导入时按学号/工号缓存的学生、教师信息
	 */
	String IMPORT_STUDENT_NO_STUDENT = "import_student_no_student";
	String IMPORT_TEACHER_NO_TEACHER = "import_teacher_no_teacher";

	/** 楼栋管理员缓存 **/
	String USER_BUILDING_CACHE = "basedata:buildingAdmin";

	/**自定义富文本缓存**/
	String RICH_TEXT_CACHE = "rich:text";
	/**
	 * A prefix completed by a text code, e.g. "code:" + "notice" gives "code:notice".
	 */
	String RICH_TEXT_CODE = "code:";

	/* 快照缓存 */
	String IMPORT_SNAPSHOT_STUDENT = "import_snapshot_student";

	String TRAINING_LEVEL_MANAGER = "basedata:trainingLevelManager";

	String THIRDPART_CACHE = "thirdpart";

	/**
	 * A prefix that takes a code appended after its colon, in the same way as RICH_TEXT_CODE.
	 */
	String WANXIAO_CODE = "wanxiao:";
}
