/*
 * Holds the cache names and key strings for the basedata module as interface fields, which are
 * implicitly public static final. The names beginning with basedata: are top-level caches. Many
 * short strings end in a colon so that more key text can follow; for example, STUDENT_PHOTO_ID +
 * 42 gives studentPhoto:id:42. Values must stay distinct within one cache, or two kinds of entry
 * would share keys.
 */
package com.drarara.basedata.constant;

/**
 * 缓存key分类
 */
public interface CacheConstant {
	/**
	 * 区域缓存名
	 */
	String AREA_ALL_CACHE = "basedata:area";
	/**
	 * 区域树缓存名
	 */
	String AREA_TREE_CACHE = "area:tree";
	/**
	 * 楼栋单元缓存名
	 */
	String AREA_BUILDING_UNIT_TREE_CACHE = "area:buildingUnittree";
	/**
	 * 宿舍树缓存名
	 */
	String AREA_DORM_TREE_CACHE = "area:dormTree";
	/**
	 * 楼栋缓存名
	 */
	String AREA_BUILDING_TREE_CACHE = "area:buildingTree";

	/**
	 * 区域列表
	 */
	String AREA_LIST_CACHE = "area:list";

	/**
	 * 楼层缓存名
	 */
	String FLOOR_ALL_CACHE = "basedata:floor";
	/**
	 * 楼层树缓存名
	 */
	String FLOOR_TREE_CACHE = "floor:tree";
	/**
	 * 楼层下的宿舍树缓存名
	 */
	String FLOOR_DORM_TREE_CACHE = "floor:dormTree";

	/**
	 * 房间缓存名
	 */
	String ROOM_ALL_CACHE = "basedata:room";
	/**
	 * 房间树缓存名
	 */
	String ROOM_TREE_CACHE = "room:tree";
	/**
	 * 房间下的宿舍树缓存名
	 */
	String ROOM_DORM_TREE_CACHE = "room:dormTree";

	/**
	 * 床铺缓存名
	 */
	String BED_ALL_CACHE = "basedata:bed";
	/**
	 * 床铺树缓存名
	 */
	String BED_TREE_CACHE = "bed:tree";

	/**
	 * 实体缓存名
	 */
	String MODEL_ALL_CACHE = "basedata:model";
	/**
	 * 实体ID缓存名
	 */
	String MODEL_ID_CACHE = "modelId:";
	/**
	 * 实体Code缓存名
	 */
	String MODEL_CODE_CACHE = "modelCode:";

	/**
	 * 实体字段缓存名
	 */
	String MODEL_FIELD_ALL_CACHE = "basedata:modelField";

	/**
	 * Ends in a colon, so a suffix joins directly: MODEL_FIELD_LIST_CACHE + "7" gives
	 * modelFieldList:7.
	 */
	String MODEL_FIELD_LIST_CACHE = "modelFieldList:";

	/**
	 * Differs from MODEL_FIELD_LIST_CACHE only in its first segment, which is enough to keep the
	 * two key sets apart.
	 */
	String MODEL_FIELD_SHOW_LIST_CACHE = "modelFieldShowList:";

	String MODEL_FIELD_EXPORT_LIST_CACHE = "modelFieldExportList:";

	/**
	 * 业务类型缓存名
	 */
	String MODEL_SERVICE_ALL_CACHE = "basedata:modelServiceType";
	/**
	 * 业务类型树缓存名
	 */
	String MODEL_SERVICE_TYPE_TREE_CACHE = "modelServiceType:tree";

	/**
	 * 业务类型列表缓存名
	 */
	String MODEL_SERVICE_TYPE_LIST_CACHE = "modelServiceType:list";

	/**
	 * 专业缓存名
	 */
	String MAJOR_ALL_CACHE = "basedata:major";

	/**
	 * 专业方向缓存名
	 */
	String MAJOR_DIRECTION_ALL_CACHE = "basedata:major:direction";

	/**
	 * 班级缓存名
	 */
	String CLASS_ALL_CACHE = "basedata:class";

	/**
	 * Keyed by student id, as the classLeader:studentId: value shows, rather than by class id.
	 */
	String CLASS_LEADER_BY_STUDENT_ID = "classLeader:studentId:";

	/**
	 * 班级教师关结构缓存名
	 */
	String CLASSES_TEACHER_ALL_CACHE = "basedata:classTeacher";
	/**
	 * 教师结构缓存名
	 */
	String TEACHER_ALL_CACHE = "basedata:teacher";
	/**
	 * 学生结构缓存名
	 */
	String STUDENT_ALL_CACHE = "basedata:student";

	/**
	 * 系统服务缓存名
	 */
	String SYS_SERVER_ALL_CACHE = "basedata:sys:server";

	/**
	 * 系统应用缓存名
	 */
	String SYS_APP_ALL_CACHE = "basedata:sys:app";

	/**
	 * 省市县缓存名
	 */
	String PROVINCE_CITY_COUNTY_ALL_CACHE = "basedata:region";

	/**
	 * 行政区划树缓存名
	 */
	String REGION_TREE_CACHE = "region:tree";

	/**
	 * Province, city and county keys share the region: root but each has its own middle segment,
	 * so region:city:x cannot match region:province:x.
	 */
	String REGION_PROVINCE_CACHE = "region:province:";

	String REGION_CITY_CACHE = "region:city:";

	String REGION_COUNTY_CACHE = "region:county:";

	/**
	 * 系统操作缓存名
	 */
	String SYS_CACHE = "blade:sys";
	/**
	 * 数据字典缓存名
	 */
	String DICT_CODE = "dict:code:";

	/**
	 * 学期缓存名
	 */
	String SCHOOL_CALENDAR_ALL_CACHE = "basedata:schoolcalendar";

	/**
	 * The short value now: relies on being used inside its own cache; on its own it carries no
	 * module prefix.
	 */
	String SCHOOL_CALENDAR_NOW = "now:";

	String SCHOOL_YEAR_CODE = "school_year_code:";

	String SEMESTER_CODE = "semester_code:";

	/**
	 * The majorName, majorDirectionName and directionName prefixes are three separate strings, so
	 * changing one does not move the keys of the others.
	 */
	String MAJOR_NAME_ID = "majorName:id:";

	String MAJOR_DIRECTION_NAME_ID = "majorDirectionName:id:";

	String MAJOR_ID = "major:id:";

	String CLASS_NAME_ID = "className:id:";

	/**
	 * class:id: and className:id: differ, so an id cached under one is not found under the other.
	 */
	String CLASS_ID = "class:id:";

	String DIRECTION_NAME_ID = "directionName:id:";

	String AREA_NAME_ID = "areaName:id:";

	/**
	 * The value ends in class:id:, so it is keyed by class id even though the name says only ID.
	 */
	String TEACHER_NAME_ID = "teacherName:class:id:";

	/**
	 * Shares the class:id: tail with TEACHER_NAME_ID, and only the first segment keeps the two
	 * apart.
	 */
	String INSTRUCTOR_NAME_ID = "instructorName:class:id:";

	String TEACHER_PHOTO_ID = "teacherPhoto:id:";

	/**
	 * The teacher honor, certificate, train, scientific and course prefixes all end in teacherId:,
	 * so each is meant to take a teacher id.
	 */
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
	 * Adds a last: segment to the studentEconomics root; studentEconomics:id:5 and
	 * studentEconomics:last:id:5 are different keys.
	 */
	String STUDENT_ECONOMICS_LAST_ID = "studentEconomics:last:id:";

	/**
	 * Although named _STUDENT_ID, this value and the ones below it use an id: segment, as in
	 * studentFamily:id:9.
	 */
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

	/**
	 * Keyed by class id, unlike the student prefixes above it, which take an id.
	 */
	String STUDENT_NUM_ClASS_ID = "studentNum:classId:";

	String SERVER_MENU_ID = "serverMenu:id:";

	/**
	 * Both the rely id and rely name prefixes end in id:, so both take an id rather than a name.
	 */
	String SERVER_RELY_ID = "serverRelyId:id:";

	String SERVER_RELY_NAME = "serverRelyName:id:";

	String SERVER_ROLE_ID = "serverRoleId:id:";

	String APP_SERVER_ID = "appServer:id:";

	/**
	 * appServer:name: and appServer:id: share a root and differ only in the last segment.
	 */
	String APP_SERVER_NAME = "appServer:name:";

	String PROVINCE_CITY_COUNTY_NAME_CODE = "provinceCityCountyName:code:";

	String PROVINCE_CITY_NAME_CODE = "provinceCityName:code:";

	/**
	 * The valKeyMap and valList prefixes come in province and provinceCity pairs, and each value
	 * in a pair differs only in its first segment.
	 */
	String PROVINCE_VAL_KEY_MAP = "province:valKeyMap:";

	String PROVINCE_CITY_VAL_KEY_MAP = "provinceCity:valKeyMap:";

	String PROVINCE_VAL_LIST = "province:valList:";

	String PROVINCE_CITY_VAL_LIST = "provinceCity:valList:";

	String REGION_NAME_BY_CODE = "region:nameByCode:";

	/**
	 * 分隔符
	 */
	String KEY_SEPARATOR = "::";
	
	/**
	 * 教师导入校验重复缓存
	 */
	String TEACHER_NO_TO_TEACHER_MAP = "teacher_no_to_teacher_map:";

	/**
	 * 学生导入校验重复缓存
	 */
	String STUDENT_ALL_NO_TO_ID = "student_all_no_to_id:";
	
	/**
	 * 岗位顶层缓存名(对应全局缓存)
	 */
	String POSITION_CACHE = "basedata:position";
	
	/**
	 * 岗位列表缓存(对应单个缓存，区分 岗位参数)
	 */
	String POSITION_LIST_CATEGORY_CACHE = "list:category:";
	
	/**
	 * 岗位列表缓存(对应单个缓存，区分 校区参数)
	 */
	String POSITION_LIST_CAMPUS_CACHE = "list:campus:";

	/**
	 *  学生信息修改申请缓存
	 */
	String STUDENT_COLLECT_ALL_CACHE = "basedata:studentCollect";

	/**
	 * 根据批次获取对应类型所有字段信息
	 */
	String STUDENT_COLLECT_BATCH_FIELD_LIST = "batchFieldList:";

	/**
	 * 根据批次和学生id获取申请详细
	 */
	String STUDENT_COLLECT_COLLECT_DETAIL_LIST = "collectDetailList:";

	/**
	 * 根据学生id和类型获取学生的申请状态信息
	 */
	String STUDENT_COLLECT_APPROVE_STATUS = "collectApproveStatus:";

	/**
	 * Has no trailing colon, unlike most prefixes here, so anything appended would run straight
	 * onto the text.
	 */
	String IMPORT_STUDENT_NO_STUDENT = "import_student_no_student";

	String IMPORT_TEACHER_NO_TEACHER = "import_teacher_no_teacher";
  
	/**
	 * 用户楼宇缓存
	 */
	String USER_BUILDING_CACHE = "basedata:buildingAdmin";

	/**
	 * 富文本缓存
	 */
	String RICH_TEXT_CACHE = "rich:text";

	/**
	 * Like the position list strings, code: carries no module root of its own.
	 */
	String RICH_TEXT_CODE = "code:";

	/**
	 * 学期学生 导入快照
	 */
	String IMPORT_SNAPSHOT_STUDENT = "import_snapshot_student";

	/**
	 * 培养层次缓存
	 */
	String TRAINING_LEVEL_MANAGER = "basedata:trainingLevelManager";

	/**
	 * 第三方缓存
	 */
	String THIRDPART_CACHE = "thirdpart";

	/**
	 * 默认万校码
	 */
	String WANXIAO_CODE = "wanxiao:";
}
