/*
 * Holds the string names and key prefixes used for caching base data such as areas, floors, rooms,
 * beds, models, majors, classes, teachers, students, servers, apps, regions, school calendars,
 * positions and student collection. Several values begin with "basedata:" while the rest use
 * shorter forms such as "area:tree" or "studentPhoto:id:". Many values end in a colon, so anything
 * appended after them stays set off from the prefix. Interface fields are implicitly public,
 * static and final, so callers read them through the interface name with no instance.
 */
package com.drarara.basedata.constant;

/**
 * Declares constants only, with no methods, so nothing here builds or checks a key at runtime.
 */
public interface CacheConstant {

	/**
	 * Top-level area name with the "basedata:" prefix, distinct from the shorter "area:" values
	 * that follow it.
	 */
	String AREA_ALL_CACHE = "basedata:area";
	/**
	 * 区域树形结构
	 */
	String AREA_TREE_CACHE  = "area:tree";
	/**
	 * 楼栋单元树形结构
	 */
	String AREA_BUILDING_UNIT_TREE_CACHE  = "area:buildingUnittree";
	/**
	 * 宿舍树形结构
	 */
	String AREA_DORM_TREE_CACHE  = "area:dormTree";
	/**
	 * 楼栋树形结构
	 */
	String AREA_BUILDING_TREE_CACHE  = "area:buildingTree";

	String AREA_LIST_CACHE  = "area:list";

	String FLOOR_ALL_CACHE = "basedata:floor";
	/**
	 * 楼层树形结构
	 */
	String FLOOR_TREE_CACHE = "floor:tree";
	/**
	 * 宿舍楼层树形结构
	 */
	String FLOOR_DORM_TREE_CACHE = "floor:dormTree";

	String ROOM_ALL_CACHE = "basedata:room";
	/**
	 * 房间树形结构
	 */
	String ROOM_TREE_CACHE = "room:tree";
	/**
	 * 宿舍房间树形结构
	 */
	String ROOM_DORM_TREE_CACHE = "room:dormTree";

	String BED_ALL_CACHE = "basedata:bed";
	/**
	 * 床位树形结构
	 */
	String BED_TREE_CACHE = "bed:tree";

	String MODEL_ALL_CACHE = "basedata:model";

	/**
	 * Ends in a colon, as does the model code prefix below, so two prefixes differing only in
	 * their first word cannot produce the same key when the same suffix is appended.
	 */
	String MODEL_ID_CACHE = "modelId:";

	String MODEL_CODE_CACHE = "modelCode:";

	String MODEL_FIELD_ALL_CACHE = "basedata:modelField";

	String MODEL_FIELD_LIST_CACHE = "modelFieldList:";

	String MODEL_FIELD_SHOW_LIST_CACHE = "modelFieldShowList:";

	String MODEL_FIELD_EXPORT_LIST_CACHE = "modelFieldExportList:";

	String MODEL_SERVICE_ALL_CACHE = "basedata:modelServiceType";

	/**
	 * 业务模块类型树形结构
	 */
	String MODEL_SERVICE_TYPE_TREE_CACHE = "modelServiceType:tree";

	String MODEL_SERVICE_TYPE_LIST_CACHE = "modelServiceType:list";

	String MAJOR_ALL_CACHE = "basedata:major";

	String MAJOR_DIRECTION_ALL_CACHE = "basedata:major:direction";

	String CLASS_ALL_CACHE = "basedata:class";

	/**
	 * Value carries two labelled parts, "classLeader" and "studentId", before the trailing colon,
	 * so only the appended value varies.
	 */
	String CLASS_LEADER_BY_STUDENT_ID = "classLeader:studentId:";

	String CLASSES_TEACHER_ALL_CACHE = "basedata:classTeacher";

	String TEACHER_ALL_CACHE = "basedata:teacher";

	String STUDENT_ALL_CACHE = "basedata:student";

	String SYS_SERVER_ALL_CACHE = "basedata:sys:server";

	String SYS_APP_ALL_CACHE = "basedata:sys:app";

	String PROVINCE_CITY_COUNTY_ALL_CACHE = "basedata:region";

	/**
	 * 省市县树形结构
	 */
	String REGION_TREE_CACHE = "region:tree";

	/**
	 * 省一级结构
	 */
	String REGION_PROVINCE_CACHE = "region:province:";

	/**
	 * 市一级结构
	 */
	String REGION_CITY_CACHE = "region:city:";

	/**
	 * 区县一级结构
	 */
	String REGION_COUNTY_CACHE = "region:county:";

	/**
	 * Value begins with "blade:" rather than "basedata:", so it does not share the prefix of the
	 * base-data groups above.
	 */
	String SYS_CACHE = "blade:sys";

	String DICT_CODE = "dict:code:";

	String SCHOOL_CALENDAR_ALL_CACHE = "basedata:schoolcalendar";

	/**
	 * Shortest prefix in this group, "now:", with nothing naming the calendar, so it tells keys
	 * apart only when combined with the calendar group name.
	 */
	String SCHOOL_CALENDAR_NOW = "now:";

	String SCHOOL_YEAR_CODE = "school_year_code:";

	String SEMESTER_CODE = "semester_code:";

	String MAJOR_NAME_ID = "majorName:id:";

	String MAJOR_DIRECTION_NAME_ID = "majorDirectionName:id:";

	String MAJOR_ID = "major:id:";

	String CLASS_NAME_ID = "className:id:";

	String CLASS_ID = "class:id:";

	String DIRECTION_NAME_ID = "directionName:id:";

	String AREA_NAME_ID = "areaName:id:";

	/**
	 * Value includes "class" between the name label and "id", and the instructor prefix below
	 * follows the same pattern.
	 */
	String TEACHER_NAME_ID = "teacherName:class:id:";

	String INSTRUCTOR_NAME_ID = "instructorName:class:id:";

	String TEACHER_PHOTO_ID = "teacherPhoto:id:";
	String TEACHER_HONOR_TEACHER_ID = "teacherHonor:teacherId:";
	String TEACHER_CERTIFICATE_TEACHER_ID = "teacherCertificate:teacherId:";
	String TEACHER_TRAIN_TEACHER_ID = "teacherTrain:teacherId:";
	String TEACHER_SCIENTIFIC_TEACHER_ID = "teacherScientific:teacherId:";
	String TEACHER_COURSE_TEACHER_ID = "teacherCourse:teacherId:";

	String STUDENT_PHOTO_ID = "studentPhoto:id:";
	String STUDENT_BASE_ID = "studentBase:id:";
	String STUDENT_NOS_ID = "studentNos:id:";
	String STUDENT_CONNECTION_ID = "studentConnection:id:";
	String STUDENT_SUB_INFO_ID = "studentSubInfo:id:";
	String STUDENT_ECONOMICS_ID = "studentEconomics:id:";
	/**
	 * Shares the "studentEconomics:" start with the prefix above but inserts "last:" before "id:",
	 * so the two never produce equal keys for the same appended id.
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
	String STUDENT_SKILL_EXAM_STUDENT_ID = "studentSkillExam:id:";
	String STUDENT_FINAL_SUMMARY_STUDENT_ID = "studentFinalSummary:id:";

	String STUDENT_INNOVATION_STUDENT_ID = "studentInnovation:id:";
	/**
	 * Name is kept as written, and the value pairs "studentNum" with "classId".
	 */
	String STUDENT_NUM_ClASS_ID = "studentNum:classId:";

	String SERVER_MENU_ID = "serverMenu:id:";

	String SERVER_RELY_ID = "serverRelyId:id:";
	String SERVER_RELY_NAME = "serverRelyName:id:";

	String SERVER_ROLE_ID = "serverRoleId:id:";

	String APP_SERVER_ID = "appServer:id:";
	String APP_SERVER_NAME = "appServer:name:";

	String PROVINCE_CITY_COUNTY_NAME_CODE = "provinceCityCountyName:code:";
	String PROVINCE_CITY_NAME_CODE = "provinceCityName:code:";

	/**
	 * Three value-to-key map prefixes, one each for province, province plus city, and province
	 * plus city plus county, each ending in a colon.
	 */
	String PROVINCE_VAL_KEY_MAP = "province:valKeyMap:";
	String PROVINCE_CITY_VAL_KEY_MAP = "provinceCity:valKeyMap:";
	String PROVINCE_CITY_COUNTY_VAL_KEY_MAP = "provinceCityCounty:valKeyMap:";

	String PROVINCE_VAL_LIST = "province:valList:";
	String PROVINCE_CITY_VAL_LIST = "provinceCity:valList:";

	String REGION_NAME_BY_CODE = "region:nameByCode:";

	/**
	 * 缓存key分隔符
	 */
	String KEY_SEPARATOR = "::";

	String TEACHER_NO_TO_TEACHER_MAP = "teacher_no_to_teacher_map:";
	String STUDENT_ALL_NO_TO_ID = "student_all_no_to_id:";

	String POSITION_CACHE = "basedata:position";
	/**
	 * "list:category:" is a leading substring of the category-plus-campus value two lines down, so
	 * any match on this prefix alone would also cover those keys.
	 */
	String POSITION_LIST_CATEGORY_CACHE = "list:category:";
	String POSITION_LIST_CAMPUS_CACHE = "list:campus:";
	String POSITION_LIST_CATEGORY_CAMPUS_CACHE = "list:category:campus:";

	/**
	 * 学生个人信息采集
	 */
	String STUDENT_COLLECT_ALL_CACHE = "basedata:studentCollect";
	String STUDENT_COLLECT_BATCH_FIELD_LIST  = "batchFieldList:";
	String STUDENT_COLLECT_COLLECT_DETAIL_LIST = "collectDetailList:";
	String STUDENT_COLLECT_APPROVE_STATUS = "collectApproveStatus:";
	/**
	 * These import values use underscores and no trailing colon, unlike most prefixes here.
	 */
	String IMPORT_STUDENT_NO_STUDENT = "import_student_no_student";
	String IMPORT_TEACHER_NO_TEACHER = "import_teacher_no_teacher";
	String USER_BUILDING_CACHE = "basedata:buildingAdmin";

	String RICH_TEXT_CACHE = "rich:text";
	/**
	 * Short suffix-style value, "code:", which names no rich-text group by itself.
	 */
	String RICH_TEXT_CODE  = "code:";


	String IMPORT_SNAPSHOT_STUDENT = "import_snapshot_student";

	String TRAINING_LEVEL_MANAGER = "basedata:trainingLevelManager";

	String THIRDPART_CACHE = "thirdpart";

	/**
	 * Value "wanxiao:" ends in a colon, like most prefixes here.
	 */
	String WANXIAO_CODE = "wanxiao:";
}
