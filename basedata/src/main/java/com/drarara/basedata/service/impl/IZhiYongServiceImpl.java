/*
 * Copies department, major, class and student rows, read as column-keyed maps through
 * CommonExcelService, into the system's own stores, skipping rows whose key already exists.
 * deptMajorClassDataExchange runs the department, major and class imports in that order, because
 * majors and classes resolve their department by name through ISysClient and classes resolve their
 * major by code and name from rows saved just before. studentDataExchange resolves department,
 * major and class the same way, so it finds those links only once the first exchange has run. A
 * lookup that returns nothing or an ambiguous result leaves that link unset and the row is still
 * saved.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IZhiYongService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The six collaborators below are supplied through the all-fields constructor that Lombok
 * generates, so they carry no injection annotations of their own.
 */
@Service
@AllArgsConstructor
@Slf4j
public class IZhiYongServiceImpl implements IZhiYongService {


	private CommonExcelService commonExcelService;

	private ISysClient sysClient;

	private IDictClient dictClient;

	private IMajorService majorService;

	private IClassService classService;

	private IStudentService studentService;

	@Override
	public R deptMajorClassDataExchange() throws SQLException {
		addDeptInformation();
		addMajorInformation();
		addClassInformation();
		return R.status(Boolean.TRUE);
	}

	@Override
	public R studentDataExchange() throws SQLException {
		addStudentInformation();
		return R.status(Boolean.TRUE);
	}

	@Transactional
	public void addDeptInformation() throws SQLException {
		// Each map is one source row keyed by column name, such as "XYBH" and "XYMC".
		List<Map<String, Object>> deptInformation = commonExcelService.exportDataForMap("ZHIYONG_XYXX", null);
		if (Func.isNotEmpty(deptInformation)){
			List<Dept> deptList = new ArrayList<>();
			for (Map<String, Object> map : deptInformation) {
				Dept dept = new Dept();
				// Every imported department is placed at the top level, marked as a teaching
				// department and enabled.
				dept.setParentId(BladeConstant.TOP_PARENT_ID);
				dept.setClasses(DeptConstant.DEPT_CLASSES_TEACH);
				dept.setSfqy(CommonConstants.ENABLE_TRUE);
				if (Func.isNotEmpty(map.get("XYBH"))){
					dept.setDeptCode(map.get("XYBH").toString());
				}
				if (Func.isNotEmpty(map.get("XYMC"))){
					R<String> r = sysClient.getDeptIds("000000", map.get("XYMC").toString());
					// skip departments that already exist
					if (Func.isNotEmpty(r) && r.isSuccess() && Func.isNotEmpty(r.getData())){
						continue;
					}
					dept.setDeptName(map.get("XYMC").toString());
				}
				deptList.add(dept);
			}
			// New departments are saved in a single batch call, made only when at least one row
			// was not already present.
			if (Func.isNotEmpty(deptList)){
				sysClient.saveBatchDept(deptList);
			}
		}
	}

	@Transactional
	public void addMajorInformation() throws SQLException {
		List<Map<String, Object>> majorInformation = commonExcelService.exportDataForMap("ZHIYONG_ZYXX", null);
		if (Func.isNotEmpty(majorInformation)){
			for (Map<String, Object> map : majorInformation) {
				Major major = new Major();
				if (Func.isNotEmpty(map.get("ZYBH"))){
					// A major is skipped when any stored major has the same ZYBH code; rows with
					// no ZYBH are not checked for duplicates.
					long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorCode, map.get("ZYBH").toString()));
					if (count > 0){
						continue;
					}
					major.setMajorCode(map.get("ZYBH").toString());
				}
				if (Func.isNotEmpty(map.get("ZYMC"))){
					major.setMajorName(map.get("ZYMC").toString());
				}
				if (Func.isNotEmpty(map.get("BMMC"))){
					R<String> r = sysClient.getDeptIds("000000", map.get("BMMC").toString());
					// getDeptIds returns ids as one string, and only a single id is accepted: "12"
					// becomes 12L, while "12,34" (two departments with that name) or an empty
					// result leaves deptId unset.
					if (Func.isNotEmpty(r) && r.isSuccess() && Func.isNotEmpty(r.getData()) && !r.getData().contains(",")){
						major.setDeptId(Long.parseLong(r.getData()));
					}
				}
				if (Func.isNotEmpty(map.get("XZ"))){
					major.setMajorSystem(map.get("XZ").toString());
				}
				if (Func.isNotEmpty(map.get("PYCC"))){
					// The training_level dictionary is fetched again for each row with PYCC; the
					// row's PYCC text is compared with every dictValue and the matching dictKey
					// stored, so if several entries match, the last one wins and if none match the
					// level stays unset.
					R<List<Dict>> r = dictClient.getList("training_level");
					if (Func.isNotEmpty(r) && r.isSuccess() && Func.isNotEmpty(r.getData()) && r.getData().size()>0){
						List<Dict> dictList = r.getData();
						dictList.forEach(dict -> {
							if (map.get("PYCC").toString().equals(dict.getDictValue())){
								major.setMajorLevel(dict.getDictKey());
							}
						});
					}
				}
				if (Func.isNotEmpty(major)){
					major.setEnable(CommonConstants.ENABLE_TRUE);
					majorService.save(major);
				}
			}
		}
	}

	@Transactional
	public void addClassInformation() throws SQLException {
		List<Map<String, Object>> classInformation = commonExcelService.exportDataForMap("ZHIYONG_BJXX", null);
		if (Func.isNotEmpty(classInformation)){
			for (Map<String, Object> map : classInformation) {
				Class cla = new Class();
				if (Func.isNotEmpty(map.get("BJBH"))){
					// Classes are deduplicated on BJBH the same way majors are on ZYBH.
					long count = classService.count(Wrappers.<Class>lambdaQuery().eq(Class::getClassCode, map.get("BJBH").toString()));
					if (count > 0){
						continue;
					}
					// A BJBH shorter than four characters makes substring throw, and a non-digit
					// prefix makes parseInt throw; either ends the whole class import.
					cla.setClassCode(map.get("BJBH").toString());
					// the first four characters of the class code are the grade year
					cla.setGrade(Integer.parseInt(map.get("BJBH").toString().substring(0,4)));
				}
				if (Func.isNotEmpty(map.get("BJMC"))){
					cla.setClassName(map.get("BJMC").toString());
				}
				if (Func.isNotEmpty(map.get("BMMC"))){
					R<String> r = sysClient.getDeptIds("000000", map.get("BMMC").toString());
					if (Func.isNotEmpty(r) && r.isSuccess() && Func.isNotEmpty(r.getData()) && !r.getData().contains(",")){
						cla.setDeptId(Long.parseLong(r.getData()));
					}
				}
				if (Func.isNotEmpty(map.get("ZYBH")) && Func.isNotEmpty(map.get("ZYMC"))){
					// The major must match both code and name; when several match, the first
					// returned is used, and when none match majorId stays unset.
					List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery()
						.eq(Major::getMajorCode, map.get("ZYBH").toString())
						.eq(Major::getMajorName, map.get("ZYMC").toString()));
					if (Func.isNotEmpty(majorList) && majorList.size() > 0){
						cla.setMajorId(majorList.get(0).getId());
					}
				}
				if (Func.isNotEmpty(cla)){
					cla.setEnable(CommonConstants.ENABLE_TRUE);
					classService.save(cla);
				}
			}
		}
	}

	@Transactional
	public void addStudentInformation() throws SQLException {
		List<Map<String, Object>> studentReportInformation = commonExcelService.exportDataForMap("ZHIYONG_XSBDXX", null);
		if (Func.isNotEmpty(studentReportInformation)){
			// The sex and training_level dictionaries are fetched once before the loop and reused
			// for every row, unlike the per-row fetch in addMajorInformation.
			R<List<Dict>> sexDict = dictClient.getList("sex");
			R<List<Dict>> trainingLevelDict = dictClient.getList("training_level");
			for (Map<String, Object> map : studentReportInformation) {
				StudentDTO studentDTO = new StudentDTO();
				if (Func.isNotEmpty(map.get("XH"))){
					// A row is skipped on a duplicate student number here or a duplicate ID card
					// number below, so either match alone keeps the student out.
					long count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, map.get("XH").toString()));
					if (count > 0){
						continue;
					}
					studentDTO.setStudentNo(map.get("XH").toString());
				}
				if (Func.isNotEmpty(map.get("XM"))){
					studentDTO.setStudentName(map.get("XM").toString());
				}
				if (Func.isNotEmpty(map.get("KSH"))){
					studentDTO.setCandidateNo(map.get("KSH").toString());
				}
				if (Func.isNotEmpty(map.get("SFZJH"))){
					long count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getIdCard, map.get("SFZJH").toString()));
					if (count > 0){
						continue;
					}
					studentDTO.setIdType(CommonConstants.CERTIFICATE_TYPE_SFZH);
					studentDTO.setIdCard(map.get("SFZJH").toString());
				}
				// A phone number failing Hutool's mobile check is dropped, while the rest of the
				// row is still imported.
				if (Func.isNotEmpty(map.get("LXDH")) && Validator.isMobile(map.get("LXDH").toString())){
					studentDTO.setPersonalTel(map.get("LXDH").toString());
				}
				if (Func.isNotEmpty(map.get("XB"))){
					if (Func.isNotEmpty(sexDict) && sexDict.isSuccess() && Func.isNotEmpty(sexDict.getData()) && sexDict.getData().size()>0){
						List<Dict> dictList = sexDict.getData();
						dictList.forEach(dict -> {
							if (map.get("XB").toString().equals(dict.getDictValue())){
								studentDTO.setSex(dict.getDictKey());
							}
						});
					}
				}
				if (Func.isNotEmpty(map.get("CSRQ"))){
					// CSRQ is parsed from its string form with the yyyy-MM-dd pattern.
					studentDTO.setBirthday(DateUtil.parse(map.get("CSRQ").toString(), "yyyy-MM-dd"));
				}
				if (Func.isNotEmpty(map.get("QQ"))){
					studentDTO.setQq(map.get("QQ").toString());
				}
				if (Func.isNotEmpty(map.get("DZYX"))){
					studentDTO.setEmail(map.get("DZYX").toString());
				}
				if (Func.isNotEmpty(map.get("NJ"))){
					// NJ is parsed as an integer, so a non-numeric value throws and ends the
					// student import.
					studentDTO.setGrade(Integer.parseInt(map.get("NJ").toString()));
				}
				if (Func.isNotEmpty(map.get("XYMC"))){
					// The department comes from XYMC under the same single-id rule used for majors
					// and classes.
					R<String> r = sysClient.getDeptIds("000000", map.get("XYMC").toString());
					if (Func.isNotEmpty(r) && r.isSuccess() && Func.isNotEmpty(r.getData()) && !r.getData().contains(",")){
						studentDTO.setDeptId(Long.parseLong(r.getData()));
					}
				}
				if (Func.isNotEmpty(map.get("ZYBH")) && Func.isNotEmpty(map.get("ZYMC"))){
					List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery()
						.eq(Major::getMajorCode, map.get("ZYBH").toString())
						.eq(Major::getMajorName, map.get("ZYMC").toString()));
					if (Func.isNotEmpty(majorList) && majorList.size() > 0){
						studentDTO.setMajorId(majorList.get(0).getId());
					}
				}
				if (Func.isNotEmpty(map.get("BJBH")) && Func.isNotEmpty(map.get("BJMC"))){
					// The class must match both BJBH and BJMC; the first match is used, and none
					// leaves classId unset.
					List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery()
						.eq(Class::getClassCode, map.get("BJBH").toString())
						.eq(Class::getClassName, map.get("BJMC").toString()));
					if (Func.isNotEmpty(classList) && classList.size() > 0){
						studentDTO.setClassId(classList.get(0).getId());
					}
				}
				if (Func.isNotEmpty(map.get("XZ"))){
					studentDTO.setEducationalSystem(map.get("XZ").toString());
				}
				// Training level uses the dictionary fetched before the loop and the same
				// last-match-wins comparison as sex.
				if (Func.isNotEmpty(map.get("PYCC")) && Func.isNotEmpty(trainingLevelDict) && trainingLevelDict.isSuccess() && Func.isNotEmpty(trainingLevelDict.getData()) && trainingLevelDict.getData().size()>0){
					List<Dict> dictList = trainingLevelDict.getData();
					dictList.forEach(dict -> {
						if (map.get("PYCC").toString().equals(dict.getDictValue())){
							studentDTO.setTrainingLevel(dict.getDictKey());
						}
					});
				}
				// Every row that passed both duplicate checks reaches saveStudent, with any field
				// whose column was empty or unmatched left unset.
				studentService.saveStudent(studentDTO);
			}
		}
	}

}
