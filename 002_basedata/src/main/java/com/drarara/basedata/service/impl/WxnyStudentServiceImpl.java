/*
 * Maintains a student kind stored in two parts that share one id. The base student record is kept
 * by IStudentService; an extension record in this service's table holds the undergraduate
 * department, class, head teacher and the study-work flag. submit and importExcel build a
 * StudentDTO and an extension entity from one input, write the base record first and then use its
 * id for the extension. Deletion removes the base student, the user account and the extension
 * record for each id. The other methods read details and pages, join a class's instructor names
 * and move students to another class.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.mapper.WxnyStudentMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IWxnyStudentService;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class WxnyStudentServiceImpl extends BasicServiceImpl<WxnyStudentMapper, WxnyStudent> implements IWxnyStudentService {
	private IStudentService studentService;
	private IClassTeacherService classTeacherService;
	/**
	 * Used on delete to remove the user account whose id is the student id.
	 */
	private IUserClient userClient;
	/**
	 * Supplies the dormitory inspection list attached to detail results.
	 */
	private DormStayFeign dormStayFeign;

	@Override
	public WxnyStudentVO getWxnyStudentDetail(WxnyStudent wxnyStudent) {
		WxnyStudentVO wxnyStudentDetail = baseMapper.getWxnyStudentDetail(wxnyStudent);
		// When no detail is found, no remote call is made and null is returned.
		if (wxnyStudentDetail == null) {
			return null;
		}
		R<List<Map<String, String>>> studentInspectionList = dormStayFeign.getStudentInspectionList(wxnyStudent.getId());
		// The remote result's data is set as it is, including null.
		wxnyStudentDetail.setInspection_wxny(studentInspectionList.getData());
		return wxnyStudentDetail;
	}


	@Override
	public IPage<WxnyStudentVO> selectWxnyStudentPage(IPage<WxnyStudentVO> page, WxnyStudentVO wxnyStudent) {
		if (StrUtil.isNotBlank(wxnyStudent.getQueryKey())) {
			wxnyStudent.setQueryKey("%" + wxnyStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWxnyStudentPage(page, wxnyStudent));
	}

	@Override
	@Transactional
	public boolean submit(WxnyStudentVO wxnyStudentVO) {
		// An empty input writes nothing and still reports success.
		if (Func.isEmpty(wxnyStudentVO)) {
			return true;
		}
		StudentDTO studentDTO = new StudentDTO();
		studentDTO.setStudentName(wxnyStudentVO.getStudentName());
		// With no student number, the id card number is used in its place, so both fields hold the
		// same value.
		if (Func.isNotEmpty(wxnyStudentVO.getStudentNo())) {
			studentDTO.setStudentNo(wxnyStudentVO.getStudentNo());
		} else {
			studentDTO.setStudentNo(wxnyStudentVO.getIdCard());
		}
		studentDTO.setSex(wxnyStudentVO.getSex());
		studentDTO.setNation(wxnyStudentVO.getNation());
		studentDTO.setIdCard(wxnyStudentVO.getIdCard());
		studentDTO.setPersonalTel(wxnyStudentVO.getPersonalTel());
		studentDTO.setEmergencyPerson(wxnyStudentVO.getEmergencyPerson());
		studentDTO.setEmergencyTel(wxnyStudentVO.getEmergencyTel());
		studentDTO.setFamilyDetailAddress(wxnyStudentVO.getFamilyDetailAddress());
		studentDTO.setBankNumber(wxnyStudentVO.getBankNumber());
		studentDTO.setDeptId(wxnyStudentVO.getDeptId());
		studentDTO.setMajorId(wxnyStudentVO.getMajorId());
		studentDTO.setClassId(wxnyStudentVO.getClassId());
		studentDTO.setGrade(wxnyStudentVO.getGrade());

		WxnyStudent wxnyStudent = new WxnyStudent();
		wxnyStudent.setUndergraduateDept(wxnyStudentVO.getUndergraduateDept());
		wxnyStudent.setUndergraduateClass(wxnyStudentVO.getUndergraduateClass());
		wxnyStudent.setUndergraduateHeadmaster(wxnyStudentVO.getUndergraduateHeadmaster());
		wxnyStudent.setIsStudyWorkAlternate(wxnyStudentVO.getIsStudyWorkAlternate());
		// With an id, the base student is updated, and both the extension's id and its studentId
		// are set to that same id.
		if (Func.isNotEmpty(wxnyStudentVO.getId())) {
			studentDTO.setId(wxnyStudentVO.getId());
			wxnyStudent.setId(wxnyStudentVO.getId());
			wxnyStudent.setStudentId(wxnyStudentVO.getId());
			studentService.updateStudent(studentDTO);
			//已有记录则更新，否则新增
			int count = count(Wrappers.<WxnyStudent>lambdaQuery().eq(WxnyStudent::getId, wxnyStudentVO.getId()));
			if (count > 0) {
				updateById(wxnyStudent);
			} else {
				save(wxnyStudent);
			}
		} else {
			Long studentId = studentService.saveStudent(studentDTO);
			// If the base save returns no id, no extension row is written, yet the method still
			// returns true.
			if (Func.isNotEmpty(studentId)) {
				wxnyStudent.setId(studentId);
				wxnyStudent.setStudentId(studentId);
				save(wxnyStudent);
			}
		}
		return true;
	}

	@Override
	public boolean importExcel(List<WxnyStudentImportTemplate> list, BladeUser user) {
		if (Func.isEmpty(list)) {
			return true;
		}
		for (WxnyStudentImportTemplate vo : list) {
			StudentDTO studentDTO = new StudentDTO();
			studentDTO.setStudentName(vo.getStudentName());
			studentDTO.setStudentNo(vo.getStudentNo());
			if (Func.isNotEmpty(vo.getStudentNo())) {
				studentDTO.setStudentNo(vo.getStudentNo());
			} else {
				studentDTO.setStudentNo(vo.getIdCard());
			}
			studentDTO.setSex(vo.getSex());
			studentDTO.setNation(vo.getNation());
			studentDTO.setIdCard(vo.getIdCard());
			studentDTO.setPersonalTel(vo.getPersonalTel());
			studentDTO.setEmergencyPerson(vo.getEmergencyPerson());
			studentDTO.setEmergencyTel(vo.getEmergencyTel());
			studentDTO.setFamilyDetailAddress(vo.getFamilyDetailAddress());
			studentDTO.setBankNumber(vo.getBankNumber());
			studentDTO.setDeptId(vo.getDeptId());
			studentDTO.setMajorId(vo.getMajorId());
			studentDTO.setClassId(vo.getClassId());
			// A grade that is null or not a whole number makes Integer.parseInt throw
			// NumberFormatException, which ends the loop at that row.
			studentDTO.setGrade(Integer.parseInt(vo.getGrade()));

			WxnyStudent wxnyStudent = new WxnyStudent();
			wxnyStudent.setUndergraduateDept(vo.getUndergraduateDept());
			wxnyStudent.setUndergraduateClass(vo.getUndergraduateClass());
			wxnyStudent.setUndergraduateHeadmaster(vo.getUndergraduateHeadmaster());
			wxnyStudent.setIsStudyWorkAlternate(vo.getIsStudyWorkAlternate());
			// Unlike submit, this saves through saveStudentByUser and passes in the importing
			// user.
			Long studentId = studentService.saveStudentByUser(studentDTO, user);
			if (Func.isNotEmpty(studentId)) {
				wxnyStudent.setId(studentId);
				wxnyStudent.setStudentId(studentId);
				save(wxnyStudent);
			}
		}
		return true;
	}

	@Override
	@Transactional
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is deleted and tallied on its own, so a removal that returns false does not stop
		// the rest; the message reports both counts.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}

		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条。", cntSuccess, cntFail, null));
	}

	@Override
	public String getHeadmaster(String classId) {
		//查询班主任
		List<String> list = classTeacherService.selectInstructorNameByClassId(classId);
		StringBuilder teacherName = new StringBuilder();
		// Names are joined with a trailing comma that is then removed, so ["A","B"] gives "A,B".
		// An empty or null list gives an empty string.
		if (Func.isNotEmpty(list) && list.size() > 0) {
			for (String s : list) {
				teacherName.append(s).append(",");
			}
			int i = teacherName.lastIndexOf(",");
			teacherName.deleteCharAt(i);
		}
		return teacherName.toString();
	}

	@Override
	public R changeClass(WxnyStudentVO wxnyStudent) {
		// The ids string is split into longs. Each student gets a fresh entity carrying only id,
		// department, major and class for updateById.
		List<Long> list = Func.toLongList(wxnyStudent.getIds());
		list.forEach(id -> {
			Student student = new Student();
			student.setId(id);
			student.setDeptId(wxnyStudent.getDeptId());
			student.setMajorId(wxnyStudent.getMajorId());
			student.setClassId(wxnyStudent.getClassId());
			studentService.updateById(student);
		});
		return R.status(true);
	}

	@Transactional
	boolean deleteById(Long id) {
		studentService.removeById(id);
		userClient.removeUser(id.toString());
		return removeById(id);
	}

}
