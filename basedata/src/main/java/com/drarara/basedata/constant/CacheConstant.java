/*
 * Holds the names and key prefixes for cached base data. Values without a trailing colon, such as
 * "basedata:area", name a group, or are a complete key such as "area:tree". Values ending in a
 * colon are prefixes, and the caller appends an id or code to them. For example, CLASS_NAME_ID
 * plus 42 gives "className:id:42". Some prefixes are short and generic, such as "now:", "code:"
 * and "list:campus:". These stay distinct only when used under their own group name, because
 * nothing in the strings ties them to one group.
 */
package com.drarara.basedata.constant;

/**
 * 缓存常量
 *
 */
public interface CacheConstant {
    /**
     * 区域
     */
    /**
     * 区域缓存
     */
    String AREA_ALL_CACHE = "basedata:area";

    /**
     * 区域
     */
    String AREA_TREE_CACHE = "area:tree";

    /**
     * 区域楼栋单元树
     */
    String AREA_BUILDING_UNIT_TREE_CACHE = "area:buildingUnittree";

    /**
     * 区域宿舍床位树
     */
    String AREA_DORM_TREE_CACHE = "area:dormTree";

    /**
     * 区域楼栋树
     */
    String AREA_BUILDING_TREE_CACHE = "area:buildingTree";

    /**
     * 区域列表
     */
    String AREA_LIST_CACHE = "area:list";
    /**
     * 楼层缓存
     */
    String FLOOR_ALL_CACHE = "basedata:floor";

    /**
     * 楼层
     */
    String FLOOR_TREE_CACHE = "floor:tree";

    /**
     * 楼层
     */
    String FLOOR_DORM_TREE_CACHE = "floor:dormTree";

    /**
     * 房间缓存
     */
    String ROOM_ALL_CACHE = "basedata:room";

    /**
     * 房间
     */
    String ROOM_TREE_CACHE = "room:tree";

    /**
     * 房间树状
     */
    String ROOM_DORM_TREE_CACHE = "room:dormTree";

    /**
     * 床位缓存
     */
    String BED_ALL_CACHE = "basedata:bed";

    /**
     * 房间床位树状
     */
    String BED_TREE_CACHE = "bed:tree";

    /**
     * 模型缓存列表
     */
    String MODEL_ALL_CACHE = "basedata:model";
    /**
     * 模型id缓存
     */
    String MODEL_ID_CACHE = "modelId:";

    /**
     * 模型code缓存
     */
    String MODEL_CODE_CACHE = "modelCode:";

    /**
     * 模型字段缓存列表
     */
    String MODEL_FIELD_ALL_CACHE = "basedata:modelField";
    /**
     * 模型字段分组列表
     */
    String MODEL_FIELD_LIST_CACHE = "modelFieldList:";
    /**
     * 模型字段展示列表
     */
    String MODEL_FIELD_SHOW_LIST_CACHE = "modelFieldShowList:";
    /**
     * 模型字段导出列表
     */
    String MODEL_FIELD_EXPORT_LIST_CACHE = "modelFieldExportList:";

    /**
     * 模型业务缓存列表
     */
    String MODEL_SERVICE_ALL_CACHE = "basedata:modelServiceType";
    /**
     * 模型业务树状缓存
     */
    String MODEL_SERVICE_TYPE_TREE_CACHE = "modelServiceType:tree";
    /**
     * 模型业务列表缓存
     */
    String MODEL_SERVICE_TYPE_LIST_CACHE = "modelServiceType:list";


    /**
     * fba专业缓存列表
     */
    String MAJOR_ALL_CACHE = "basedata:major";

    /**
     * 专业方向缓存列表
     */
    String MAJOR_DIRECTION_ALL_CACHE = "basedata:major:direction";
    /**
     * fba班级缓存列表
     */
    String CLASS_ALL_CACHE = "basedata:class";
    /**
     * 按学生id缓存班干部
     */
    String CLASS_LEADER_BY_STUDENT_ID = "classLeader:studentId:";
    /**
     * 班级教师缓存列表
     */
    String CLASSES_TEACHER_ALL_CACHE = "basedata:classTeacher";
    /**
     * 用户 教师缓存列表
     */
    String TEACHER_ALL_CACHE = "basedata:teacher";
    /**
     * fba 学生 缓存列表
     */
    String STUDENT_ALL_CACHE = "basedata:student";

    /**
     * fba服务缓存列表
     */
    String SYS_SERVER_ALL_CACHE = "basedata:sys:server";
    /**
     * fba应用缓存列表
     */
    String SYS_APP_ALL_CACHE = "basedata:sys:app";
    /**
     * 省市区县缓存
     */
    String PROVINCE_CITY_COUNTY_ALL_CACHE = "basedata:region";

    /**
     * 区域树状缓存
     */
    String REGION_TREE_CACHE = "region:tree";

    /**
     * 省级缓存
     */
    String REGION_PROVINCE_CACHE = "region:province:";

    /**
     * 市级缓存
     */
    String REGION_CITY_CACHE = "region:city:";

    /**
     * 区县缓存
     */
    String REGION_COUNTY_CACHE = "region:county:";
    /**
     * blade-sys 前缀
     */
    String SYS_CACHE = "blade:sys";

    /**
     * 字典 前缀
     */
    String DICT_CODE = "dict:code:";


    /**
     * 校历
     */
    String SCHOOL_CALENDAR_ALL_CACHE = "basedata:schoolcalendar";

    /**
     * 当前校历
     */
    String SCHOOL_CALENDAR_NOW = "now:";
    /**
     * 当前学年
     */
    String SCHOOL_YEAR_CODE = "school_year_code:";

    /**
     * 当前学期
     */
    String SEMESTER_CODE = "semester_code:";
    /**
     * 专业名称
     */
    String MAJOR_NAME_ID = "majorName:id:";
    /**
     * 专业方向名称
     */
    String MAJOR_DIRECTION_NAME_ID = "majorDirectionName:id:";
    /**
     * 专业
     */
    String MAJOR_ID = "major:id:";
    /**
     * 班级名称
     */
    String CLASS_NAME_ID = "className:id:";
    /**
     * 班级
     */
    String CLASS_ID = "class:id:";
    /**
     * 专业方向名称
     */
    String DIRECTION_NAME_ID = "directionName:id:";
    /**
     * 区域名称
     */
    String AREA_NAME_ID = "areaName:id:";
    /**
     * 指导老师名称
     */
    String TEACHER_NAME_ID = "teacherName:class:id:";
    /**
     * 辅导员名称
     */
    String INSTRUCTOR_NAME_ID = "instructorName:class:id:";
    /**
     * 教师头像
     */
    String TEACHER_PHOTO_ID = "teacherPhoto:id:";
    /**
     * 教师荣誉
     */
    String TEACHER_HONOR_TEACHER_ID = "teacherHonor:teacherId:";
    /**
     * 教师证书
     */
    String TEACHER_CERTIFICATE_TEACHER_ID = "teacherCertificate:teacherId:";
    /**
     * 教师培训
     */
    String TEACHER_TRAIN_TEACHER_ID = "teacherTrain:teacherId:";
    /**
     * 教师成果
     */
    String TEACHER_SCIENTIFIC_TEACHER_ID = "teacherScientific:teacherId:";
    /**
     * 教师课程
     */
    String TEACHER_COURSE_TEACHER_ID = "teacherCourse:teacherId:";
    /**
     * 学生照片
     */
    String STUDENT_PHOTO_ID = "studentPhoto:id:";
    /**
     * 学生基础信息
     */
    String STUDENT_BASE_ID = "studentBase:id:";
    /**
     * 学生学号
     */
    String STUDENT_NOS_ID = "studentNos:id:";
    /**
     * 学生联系人
     */
    String STUDENT_CONNECTION_ID = "studentConnection:id:";
    /**
     * 学生子表
     */
    String STUDENT_SUB_INFO_ID = "studentSubInfo:id:";
    /**
     * 学生经济
     */
    String STUDENT_ECONOMICS_ID = "studentEconomics:id:";
    /**
     * 学期学生经济
     */
    String STUDENT_ECONOMICS_LAST_ID = "studentEconomics:last:id:";
    /**
     * 学生家庭
     */
    String STUDENT_FAMILY_STUDENT_ID = "studentFamily:id:";
    /**
     * 学生实习
     */
    String STUDENT_INTERN_STUDENT_ID = "studentIntern:id:";
    /**
     * 学生教育
     */
    String STUDENT_EDU_STUDENT_ID = "studentEdu:id:";
    /**
     * 学生培训
     */
    String STUDENT_TRAIN_STUDENT_ID = "studentTrain:id:";
    /**
     * 学生工作
     */
    String STUDENT_WORK_STUDENT_ID = "studentWork:id:";
    /**
     * 学生成果
     */
    String STUDENT_PAPER_STUDENT_ID = "studentPaper:id:";
    /**
     * 学生入学方式
     */
    String STUDENT_ENROL_ID = "studentEnrol:id:";
    /**
     * 学生社会关系
     */
    String STUDENT_SOCIAL_STUDENT_ID = "studentSocial:id:";
    /**
     * 学生奖惩
     */
    String STUDENT_PRE_HONOR_STUDENT_ID = "studentPreHonor:id:";
    /**
     * 学生扩展
     */
    String STUDENT_EXPAND_ID = "studentExpand:id:";
    /**
     * 班级学生人数
     */
    String STUDENT_NUM_ClASS_ID = "studentNum:classId:";
    /**
     * 根据服务缓存列表
     */
    String SERVER_MENU_ID = "serverMenu:id:";
    /**
     *  服务缓存列表
     */
    String SERVER_RELY_ID = "serverRelyId:id:";
    /**
     *  服务缓存列表
     */
    String SERVER_RELY_NAME = "serverRelyName:id:";
    /**
     *  服务缓存列表
     */
    String SERVER_ROLE_ID = "serverRoleId:id:";
    /**
     *  应用缓存列表
     */
    String APP_SERVER_ID = "appServer:id:";
    /**
     *  应用缓存列表
     */
    String APP_SERVER_NAME = "appServer:name:";



    /**
     * 省市区县名称
     */
    String PROVINCE_CITY_COUNTY_NAME_CODE = "provinceCityCountyName:code:";

    /**
     * 省市名称
     */
    String PROVINCE_CITY_NAME_CODE = "provinceCityName:code:";

    /**
     * 省份值键映射
     */
    String PROVINCE_VAL_KEY_MAP = "province:valKeyMap:";

    /**
     * 省市值键映射
     */
    String PROVINCE_CITY_VAL_KEY_MAP = "provinceCity:valKeyMap:";

    /**
     * 省份值列表
     */
    String PROVINCE_VAL_LIST = "province:valList:";

    /**
     * 省市值列表
     */
    String PROVINCE_CITY_VAL_LIST = "provinceCity:valList:";

    /**
     * 根据编码获取地区名称
     */
    String REGION_NAME_BY_CODE = "region:nameByCode:";


    /**
     * Holds two colons, while the names and prefixes use single colons inside them. Joining a
     * group name and a key with it marks where one ends and the other begins. For example,
     * AREA_ALL_CACHE + KEY_SEPARATOR + AREA_TREE_CACHE gives "basedata:area::area:tree", which
     * splits at the first "::" back into "basedata:area" and "area:tree". A key that itself
     * contained "::" would make that split ambiguous.
     */
    String KEY_SEPARATOR = "::";


    /**
     * This prefix uses underscores, unlike the camelCase prefixes above, and ends in a colon. A
     * lookup must therefore write it exactly as shown, and the appended part goes after the colon.
     */
    String TEACHER_NO_TO_TEACHER_MAP = "teacher_no_to_teacher_map:";

    /**
     * This is the same underscore style with a trailing colon. With an appended value v, the key
     * reads "student_all_no_to_id:v".
     */
    String STUDENT_ALL_NO_TO_ID = "student_all_no_to_id:";

    /**
     * 职务缓存
     */
    String POSITION_CACHE = "basedata:position";

    /**
     * This prefix sits under POSITION_CACHE. On its own it is a generic "list:" prefix, so it
     * depends on that group name to stay apart from other lists. With an appended value v, the key
     * is "list:category:v".
     */
    String POSITION_LIST_CATEGORY_CACHE = "list:category:";

    /**
     * This is the campus counterpart of the category prefix in the same group. The two differ only
     * in their middle segment.
     */
    String POSITION_LIST_CAMPUS_CACHE = "list:campus:";

    /**
     * 信息收集
     */
    String STUDENT_COLLECT_ALL_CACHE = "basedata:studentCollect";

    /**
     * This prefix belongs to the STUDENT_COLLECT_ALL_CACHE group. It ends in a colon, so a value
     * is appended, for example "batchFieldList:7".
     */
    String STUDENT_COLLECT_BATCH_FIELD_LIST = "batchFieldList:";

    /**
     * This is a second prefix in the same group. It is built the same way, so
     * "collectDetailList:7" and "batchFieldList:7" stay separate entries.
     */
    String STUDENT_COLLECT_COLLECT_DETAIL_LIST = "collectDetailList:";

    /**
     * 储存导入时不存在学生的信息
     */
    String IMPORT_STUDENT_NO_STUDENT = "import_student_no_student";

    /**
     * 储存导入时不存在教师的信息
     */
    String IMPORT_TEACHER_NO_TEACHER = "import_teacher_no_teacher";
    /**
     * 楼栋管理员
     */
    String USER_BUILDING_CACHE = "basedata:buildingAdmin";

    /**
     * 富文本
     */
    String RICH_TEXT_CACHE = "rich:text";
    /**
     * 富文本code
     */
    String RICH_TEXT_CODE = "code:";

    /**
     * 缓存导入老的学生信息
     */
    String IMPORT_SNAPSHOT_STUDENT = "import_snapshot_student";
}
