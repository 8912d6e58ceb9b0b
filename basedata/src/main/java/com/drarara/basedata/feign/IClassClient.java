/*
 * Declares an OpenFeign client for class and grade data on drarara-basedata. Lookups by Long id
 * return a class name, a direction name or the class record. List calls return the
 * department-major-grade-class rows, the classes matching a Class probe or a tenant, and the grade
 * list. saveClass and getClassIdsByMajorGrade post a Class as JSON, while the two map calls return
 * String-to-String lookups built by the service.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.vo.NjVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IClassClient {

    String API_PREFIX = "/client";
    String CLASS_NAME = API_PREFIX + "/class-name";
    String GET_DIRECTION_NAME_BY_ID = API_PREFIX + "/get-direction-name-by-id";
    String DEPT_MAJOR_GRADE_CLASS = API_PREFIX + "/dept-major-grade-class";
    String CLASS_LIST = API_PREFIX + "/class-list";

    String CLASS_LIST_BY_TENANT_ID = API_PREFIX + "/class-list-by-tenant-id";
    String GRADE_LIST = API_PREFIX + "/grade-list";

    String SAVE_CLASS = API_PREFIX + "/save-class";
    String GET_CLASS_BY_ID = API_PREFIX + "/get-class-by-id";
    String CLASS_TREE = API_PREFIX + "/class-tree";
    String DEPT_MAJOR_CLASS_NAME_MAP = API_PREFIX + "/dept-major-class-name-map";

    String CLASS_ID_GRADE_MAP = API_PREFIX + "/class-id-grade-map";
    String CLASS_IDS_BY_DEPT = API_PREFIX + "/class-ids-by-dept";

    @GetMapping(CLASS_NAME)
    R<String> getClassName(@RequestParam("id") Long id);

    @GetMapping(GET_DIRECTION_NAME_BY_ID)
    R<String> getDirectionName(@RequestParam("id") Long id);

    /**
     * The entity is written fully qualified because the bare name Class resolves to
     * java.lang.Class, which Java imports implicitly.
     */
    @GetMapping(GET_CLASS_BY_ID)
    R<com.drarara.basedata.entity.Class> getClassById(@RequestParam("id") Long id);

    /**
     * 获取院系、专业、年级、班级列表
     */
    @GetMapping(DEPT_MAJOR_GRADE_CLASS)
    R<List<YxzynjbjDTO>> getYxZyNjBjList();

    /**
     * 根据年级id，方向id获取班级
     *
     * @param queryClass
     * @return
     */
    @GetMapping(CLASS_LIST)
    R<List<com.drarara.basedata.entity.Class>> getClassList(@RequestBody com.drarara.basedata.entity.Class queryClass);

    @GetMapping(CLASS_LIST_BY_TENANT_ID)
    R<java.util.List<com.drarara.basedata.entity.Class>> getClassListByTenantId(@RequestParam("tenantId") String tenantId);

    /**
     * 获取年级列表
     *
     * @return
     */
    @GetMapping(GRADE_LIST)
    R<List<NjVO>> getGradeList();

    /**
     * Posts the class as JSON and returns an untyped R, so callers get no typed payload.
     */
    @PostMapping(SAVE_CLASS)
    R saveClass(@RequestBody com.drarara.basedata.entity.Class bj);

    /**
     * Returns an untyped R, so callers must know the payload's shape; modelCode goes out as a
     * query parameter.
     */
    @GetMapping(CLASS_TREE)
    R treeByStudents(@RequestParam(value = "modelCode") String modelCode);

    /**
     * 根据院系Id、专业Id、年级Id 获取班级名称
     *
     * @return
     */
    @GetMapping(DEPT_MAJOR_CLASS_NAME_MAP)
    R<Map<String, String>> getDeptMajorClassNameMap();

    /**
     * 根据班级id 获得班级所属的年级名称
     *
     * @return
     */
    @GetMapping(CLASS_ID_GRADE_MAP)
    R<Map<String, String>> getClassIdGradeMap();

    /**
     * 根据院系Id、专业Id、年级Id 获取班级Id
     *
     * @return
     */
    @PostMapping(CLASS_IDS_BY_DEPT)
    R<List<Long>> getClassIdsByMajorGrade(@RequestBody com.drarara.basedata.entity.Class queryClass);
}
