/*
 * Serves the mobile class-selection cascade: a department tree, then majors, grades and classes as
 * label/value option lists, and finally a student count for chosen classes. The department, major,
 * grade and class endpoints all run the same teacher class-tree model query through the Excel
 * export service with an empty parameter map. Each one reduces those rows in memory, so they share
 * one data source and keep no state between calls. Callers pick a department and pass its id to
 * the major list, then pass the major id to the grade and class lists, then send the chosen class
 * ids to the count endpoint.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.ModelCodeContant;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 班级表 接口
 */
@RestController
@RequestMapping("/v1/api/basedata/class")
@AllArgsConstructor
@Api(value = "app 班级表", tags = "app 班级表")
public class ApiClassController {
	private static final Logger log = LoggerFactory.getLogger(ApiClassController.class);

	/**
	 * The four services are injected through the all-args constructor that Lombok generates.
	 */
	private IClassService classService;

	private CommonExcelService excelService;

	private DeptTreeService deptTreeService;

	private IStudentService studentService;


	/**
	 * 根据模型编码获取班级学生树
	 */
	@ApiLog("根据模型编码获取班级学生树")
	@GetMapping("/getStudentClassTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学生树", notes = "根据模型编码获取班级学生树")
	public R getStudentClassTree(@ApiParam(value = "模型编码", required = true) @RequestParam String modelCode) {
		return R.data(classService.treeByStudents(modelCode));
	}

	/**
	 * 获取院系列表
	 */
	@ApiLog("获取院系列表")
	@GetMapping("/getDeptList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取院系列表", notes = "获取院系列表")
	public R getDeptList() throws SQLException {
		Map<String, String> param = new HashMap<>();
		// An empty parameter map runs the model query with no extra filters; the list endpoints
		// below repeat this same call.
		List<Map<String, Object>> rs = excelService.exportDataForMap(ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER, param);
		//转为树状数据
		List<DeptTreeVO> treeByClassList = deptTreeService.getDeptTreeByDataResult(rs);
		return R.data(treeByClassList);
	}


	@ApiLog("获取专业列表")
    @GetMapping("/getMajorList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取专业列表", notes = "获取专业列表")
	public R getMajorList(@ApiParam("院系id") @RequestParam(required = false) Long deptId) throws SQLException {

		Map<String, String> param = new HashMap<>();

		List<Map<String, Object>> rs = excelService.exportDataForMap(ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER,param);

		List<Map<String, String>> majorfilter = new ArrayList<>();

		if (rs != null && !rs.isEmpty()){

			// Several rows can name the same major, which distinct collapses further down.
			majorfilter = rs.stream().filter((dept) -> {

				// A missing deptId or -1 both mean all departments; otherwise the row's DEPT_ID
				// text is parsed to a Long and compared, so 7 matches a row holding 7 or "7".
				if (deptId == null || deptId == -1){

					return true;

				}else {

					// 按院系id过滤
					return Long.valueOf(dept.get("DEPT_ID").toString()).equals(deptId);

				}

			}).map(dept -> {

				Map<String, String> major = new HashMap<>();
				String majorId = Objects.toString(dept.get("MAJOR_ID"), "");
				String majorName = dept.get("MAJOR_NAME") +"";

				major.put("label",majorName);
				major.put("value",majorId);

				// A row without a major becomes null and is removed after distinct. Distinct
				// compares whole label/value maps, so two rows for major 12 named "Math" collapse
				// into one option.
				if (StrUtil.isBlank(majorId)){

					return null;
                }

				return major;

            }).distinct().filter(Objects::nonNull).sorted((i, j) -> {

				// Values are compared as numbers, not text: for "12" and "3" the difference is 9,
				// giving 1, so "3" sorts before "12". Each value must parse as a long.
				long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
				if (value == 0L) {
					return 0;
				} else {
					return value > 0L ? 1 : -1;
				}

			}).collect(Collectors.toList());
		}

        return R.data(majorfilter);
	}

    @PreAuth("permissionAllV2()")
	@ApiLog("获取年级列表")
	@GetMapping("/getGradeList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取年级列表", notes = "获取年级列表")
	public R getGradeList(
		@ApiParam("专业id") @RequestParam(required = false) Long majorId) throws SQLException {

		Map<String, String> param = new HashMap<>();

		List<Map<String, Object>> rs = excelService.exportDataForMap(ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER,param);

		List<Map<String, String>> gradefilter = new ArrayList<>();


		if (rs != null && !rs.isEmpty()){

            gradefilter = rs.stream().filter((dept) -> {

				// As in the major list, null or -1 disables the filter, and otherwise MAJOR_ID is
				// parsed to a Long for comparison.
				if (majorId == null || majorId == -1){

					return true;

				}else {

					// 按专业id过滤
					return Long.valueOf(dept.get("MAJOR_ID").toString()).equals(majorId);

				}

			}).map(map -> {

				Map<String, String> grade = new HashMap<>();
				String gradeId = Objects.toString(map.get("GRADE"), "");
				// Label and value both come from GRADE, so grade 5 becomes {label "5", value "5"};
				// rows without a grade drop out as null.
				String gradeName = map.get("GRADE") +"";

				grade.put("label",gradeName);
				grade.put("value",gradeId);

				if (StrUtil.isBlank(gradeId)){

					return null;
                }

				return grade;

            }).distinct().filter(Objects::nonNull).sorted((i, j) -> {

				long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
				if (value == 0L) {
					return 0;
				} else {
					return value > 0L ? 1 : -1;
				}

			}).collect(Collectors.toList());
		}

		return R.data(gradefilter);
	}


	@ApiLog("获取班级列表")
	@GetMapping("/getClassList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取班级列表", notes = "获取班级列表")
	public R getClassList(
		@ApiParam("专业id") @RequestParam(required = false) Long majorId,
		@ApiParam("年级") @RequestParam(required = false) String grade) throws SQLException {

		Map<String, String> param = new HashMap<>();

		List<Map<String, Object>> rs = excelService.exportDataForMap(ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER, param);

		List<Map<String, String>> classfilter = new ArrayList<>();

		if (rs != null && !rs.isEmpty()) {

			// Grade narrows the list only inside this branch. With no major id, or -1, every class
			// in the result set is returned and the grade parameter is ignored.
			if (majorId != null && majorId != -1){

				classfilter = rs.stream().filter((dept) -> {

					// 按专业id和年级过滤
					return Long.valueOf(dept.get("MAJOR_ID").toString()).equals(majorId) && (StrUtil.isBlank(grade) || dept.get("GRADE").toString().equals(grade));

				}).map(map -> {

					Map<String, String> clazz = new HashMap<>();
					String classId = Objects.toString(map.get("CLASS_ID"), "");
					String className = map.get("CLASS_NAME") + "";

					clazz.put("label", className);
					clazz.put("value", classId);

					// Blank class ids become null and are dropped, and duplicate classes collapse,
					// before the numeric sort by class id.
					if (StrUtil.isBlank(classId)){

						return null;
					}

					return clazz;

				}).distinct().filter(Objects::nonNull).sorted((i, j) -> {

					long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
					if (value == 0L) {
						return 0;
					} else {
						return value > 0L ? 1 : -1;
					}

				}).collect(Collectors.toList());


			}else {

				classfilter = rs.stream().map(map -> {

					Map<String, String> clazz = new HashMap<>();
					String classId = Objects.toString(map.get("CLASS_ID"), "");
					String className = map.get("CLASS_NAME") + "";

					clazz.put("label", className);
					clazz.put("value", classId);

					if (StrUtil.isBlank(classId)){

						return null;
					}

					return clazz;

				}).distinct().filter(Objects::nonNull).sorted((i, j) -> {

					long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
					if (value == 0L) {
						return 0;
					} else {
						return value > 0L ? 1 : -1;
					}

				}).collect(Collectors.toList());

			}
		}

		return R.data(classfilter);
	}

	@ApiLog("根据班级列表获取带班人数")
	@GetMapping("/getClassNum")
	@ApiOperation(value = "获取班级人数", notes = "传入班级 ids")
	public R<Long> stuCountByClassIds(@ApiParam(value = "班级 ids", required = true) @RequestParam String classIds) {
		// A blank id string answers 0 without reaching the student service.
		if (StrUtil.isBlank(classIds)) {
			return R.data(0L);
		}
		// Func.toStrList splits the comma-separated ids, so "3,8" becomes ["3","8"], and the
		// service's Long count is returned as the data.
		return R.data(studentService.getStudentNumByClasses(Func.toStrList(classIds)));
	}

}
