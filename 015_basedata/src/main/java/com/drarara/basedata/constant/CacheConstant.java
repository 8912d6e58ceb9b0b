/*
 * Holds the names and key prefixes for cached base data, grouped by entity. Values of the form
 * "basedata:..." (plus "blade:sys") name a cache, and the shorter values name keys inside one.
 * Values ending in a colon are prefixes that take an id or code appended. Values without a colon
 * are complete keys. As interface fields, every value is implicitly public static final.
 */
package com.drarara.basedata.constant;

/**
 * @Description: 常量接口
 */
public interface CacheConstant {

	/**
	 * 区域编号、详细地址，缓存
	 */
	String AREA_ALL_CACHE = "basedata:area";

	/**
	 * A fixed key with no trailing colon, so the whole area tree sits under one entry, apart from
	 * the dormitory-tree and list keys below.
	 */
	String AREA_TREE_CACHE = "area:tree";

	String AREA_DORM_TREE_CACHE = "area:dormTree";

	String AREA_LIST_CACHE = "area:list";



	/**
	 * 楼座信息缓存
	 */
	String FLOOR_ALL_CACHE = "basedata:floor";

	String FLOOR_TREE_CACHE = "floor:tree";

	String FLOOR_DORM_TREE_CACHE = "floor:dormTree";



	/**
	 * 房间信息缓存
	 */
	String ROOM_ALL_CACHE = "basedata:room";

	String ROOM_TREE_CACHE = "room:tree";

	String ROOM_DORM_TREE_CACHE = "room:dormTree";



	/**
	 * 床铺信息缓存
	 */
	String BED_ALL_CACHE = "basedata:bed";

	String BED_TREE_CACHE = "bed:tree";



	/**
	 * 模型缓存
	 */
	String MODEL_ALL_CACHE = "basedata:model";

	/**
	 * A per-model prefix: appending a model id such as 42 gives "modelId:42", and MODEL_CODE_CACHE
	 * does the same keyed by code.
	 */
	String MODEL_ID_CACHE = "modelId:";

	String MODEL_CODE_CACHE = "modelCode:";



	/**
	 * 模型字段缓存
	 */
	String MODEL_FIELD_ALL_CACHE = "basedata:modelField";

	/**
	 * The three field-list prefixes have different texts, so a model's full, shown and export
	 * field lists live under separate keys for the same model.
	 */
	String MODEL_FIELD_LIST_CACHE = "modelFieldList:";

	String MODEL_FIELD_SHOW_LIST_CACHE = "modelFieldShowList:";

	String MODEL_FIELD_EXPORT_LIST_CACHE = "modelFieldExportList:";



	/**
	 * 服务类型缓存
	 */
	String MODEL_SERVICE_ALL_CACHE = "basedata:modelServiceType";

	String MODEL_SERVICE_TYPE_TREE_CACHE = "modelServiceType:tree";

	String MODEL_SERVICE_TYPE_LIST_CACHE = "modelServiceType:list";



	/**
	 * 专业缓存
	 */
	String MAJOR_ALL_CACHE = "basedata:major";

	String MAJOR_DIRECTION_ALL_CACHE = "basedata:major:direction";



	/**
	 * 班级缓存
	 */
	String CLASS_ALL_CACHE = "basedata:class";

	/**
	 * The value is keyed by a student id, not by a class id.
	 */
	String CLASS_LEADER_BY_STUDENT_ID = "classLeader:studentId:";



	/**
	 * 班级教师缓存
	 */
	String CLASSES_TEACHER_ALL_CACHE = "basedata:classTeacher";



	/**
	 * 教师缓存
	 */
	String TEACHER_ALL_CACHE = "basedata:teacher";



	/**
	 * 学生缓存
	 */
	String STUDENT_ALL_CACHE = "basedata:student";



	/**
	 * 系统服务缓存
	 */
	String SYS_SERVER_ALL_CACHE = "basedata:sys:server";

	String SYS_APP_ALL_CACHE = "basedata:sys:app";


	/**
	 * 省、市、县、县级市缓存
	 */
	String PROVINCE_CITY_COUNTY_ALL_CACHE = "basedata:region";
	/**
	 * REGION_TREE_CACHE is a complete key, while the province, city and county prefixes below each
	 * take a code appended.
	 */
	String REGION_TREE_CACHE = "region:tree";
	String REGION_PROVINCE_CACHE = "region:province:";
	String REGION_CITY_CACHE = "region:city:";
	String REGION_COUNTY_CACHE = "region:county:";

	/**
	 * 字典缓存
	 */
	String SYS_CACHE = "blade:sys";
	/**
	 * Dictionary entries use the "blade:sys" cache rather than a "basedata:" one, and this prefix
	 * takes a dictionary code.
	 */
	String DICT_CODE="dict:code:";

	/**
	 * 学历日历缓存
	 */
	String SCHOOL_CALENDAR_ALL_CACHE = "basedata:schoolcalendar";
	String SCHOOL_CALENDAR_NOW = "now:";


	/**
	 * 现日学年、现学期编码缓存
	 */
	String SCHOOL_YEAR_CODE="school_year_code:";
	String SEMESTER_CODE="semester_code:";


	/**
	 * 专业缓存
	 */
	String MAJOR_NAME_ID="majorName:id:";
	String MAJOR_DIRECTION_NAME_ID="majorDirectionName:id:";


	/**
	 * 班级缓存
	 */
	String MAJOR_ID="major:id:";
	/**
	 * CLASS_NAME_ID and CLASS_ID differ in text, so the name entry and the other entry for one
	 * class id never share a key.
	 */
	String CLASS_NAME_ID="className:id:";
	String CLASS_ID="class:id:";


	/**
	 * 专业方向缓存
	 */
	String DIRECTION_NAME_ID="directionName:id:";


	/**
	 * 区域缓存
	 */
	String AREA_NAME_ID="areaName:id:";


	/**
	 * 教师缓存
	 */
	String TEACHER_NAME_ID="teacherName:class:id:";
	/**
	 * Both teacher name prefixes end in "class:id:", so the value appended to them is a class id.
	 */
	String INSTRUCTOR_NAME_ID="instructorName:class:id:";
	String TEACHER_PHOTO_ID="teacherPhoto:id:";
	String TEACHER_HONOR_TEACHER_ID="teacherHonor:teacherId:";
	String TEACHER_CERTIFICATE_TEACHER_ID="teacherCertificate:teacherId:";
	String TEACHER_TRAIN_TEACHER_ID="teacherTrain:teacherId:";
	String TEACHER_SCIENTIFIC_TEACHER_ID="teacherScientific:teacherId:";
	String TEACHER_COURSE_TEACHER_ID="teacherCourse:teacherId:";



	/**
	 * 学生缓存
	 */
	String STUDENT_PHOTO_ID="studentPhoto:id:";
	String STUDENT_BASE_ID="studentBase:id:";
	String STUDENT_CONNECTION_ID="studentConnection:id:";
	String STUDENT_SUB_INFO_ID="studentSubInfo:id:";
	String STUDENT_ECONOMICS_ID="studentEconomics:id:";
	/**
	 * The extra "last:" keeps this entry apart from STUDENT_ECONOMICS_ID for the same id.
	 */
	String STUDENT_ECONOMICS_LAST_ID="studentEconomics:last:id:";
	/**
	 * From here each value reads "<topic>:id:" even where the name says STUDENT_ID.
	 */
	String STUDENT_FAMILY_STUDENT_ID="studentFamily:id:";
	String STUDENT_INTERN_STUDENT_ID="studentIntern:id:";
	String STUDENT_EDU_STUDENT_ID="studentEdu:id:";
	String STUDENT_TRAIN_STUDENT_ID="studentTrain:id:";
	String STUDENT_WORK_STUDENT_ID="studentWork:id:";
	String STUDENT_PAPER_STUDENT_ID="studentPaper:id:";
	String STUDENT_ENROL_ID="studentEnrol:id:";
	String STUDENT_SOCIAL_STUDENT_ID="studentSocial:id:";
	String STUDENT_PRE_HONOR_STUDENT_ID="studentPreHonor:id:";
	String STUDENT_EXPAND_ID="studentExpand:id:";
	/**
	 * A prefix keyed by class id, unlike the per-student prefixes above it.
	 */
	String STUDENT_NUM_ClASS_ID="studentNum:classId:";


	/**
	 * 资源菜单缓存
	 */
	String SERVER_MENU_ID="serverMenu:id:";


	/**
	 * 资源依赖缓存
	 */
	String SERVER_RELY_ID="serverRelyId:id:";
	/**
	 * Both rely prefixes end in "id:", so only the leading word tells the two key families apart.
	 */
	String SERVER_RELY_NAME="serverRelyName:id:";


	/**
	 * 角色资源缓存
	 */
	String SERVER_ROLE_ID="serverRoleId:id:";


	/**
	 * 应用服务缓存
	 */
	String APP_SERVER_ID="appServer:id:";
	/**
	 * This prefix is keyed by name, while APP_SERVER_ID is keyed by id.
	 */
	String APP_SERVER_NAME="appServer:name:";


	/**
	 * 省、市、县、县级市缓存
	 */
	String PROVINCE_CITY_COUNTY_NAME_CODE="provinceCityCountyName:code:";
	/**
	 * The valKeyMap and valList prefixes come in province and province-plus-city pairs, and each
	 * pair is a separate key family.
	 */
	String PROVINCE_VAL_KEY_MAP="province:valKeyMap:";
	String PROVINCE_CITY_VAL_KEY_MAP="provinceCity:valKeyMap:";
	String PROVINCE_VAL_LIST="province:valList:";
	String PROVINCE_CITY_VAL_LIST="provinceCity:valList:";
	String REGION_NAME_BY_CODE="region:nameByCode:";


	/**
	 * 分隔符
	 */
    String KEY_SEPARATOR= "::";


	/**
	 * 教工导入缓存
	 */
	String TEACHER_NO_TO_TEACHER_MAP ="teacher_no_to_teacher_map:";
	/**
	 * 学生导入缓存
	 */
	String STUDENT_ALL_NO_TO_ID ="student_all_no_to_id:";

	/**
	 * 岗位缓存
	 */
	String POSITION_CACHE = "basedata:position";

	/**
	 * 设置岗位
	 */
	String POSITION_LIST_CATEGORY_CACHE = "list:category:";
	/**
	 * Both position prefixes start with a bare "list:" and carry no entity word of their own.
	 */
	String POSITION_LIST_CAMPUS_CACHE = "list:campus:";

	/**
	 * 采集项
	 */
	String STUDENT_COLLECT_ALL_CACHE = "basedata:studentCollect";

	/**
	 * 批次和字段的list
	 */
	String STUDENT_COLLECT_BATCH_FIELD_LIST = "batchFieldList:";

	/**
	 * 采集项和采集详情的list
	 */
	String STUDENT_COLLECT_COLLECT_DETAIL_LIST = "collectDetailList:";


	/**
	 * This value and the next have no trailing colon, so each is used whole, and
	 * USER_BUILDING_CACHE follows the "basedata:" cache naming.
	 */
	String IMPORT_STUDENT_NO_STUDENT = "import_student_no_student";
	String IMPORT_TEACHER_NO_TEACHER = "import_teacher_no_teacher";
	String USER_BUILDING_CACHE = "basedata:buildingAdmin";
}
