/*
 * Keeps an extension record for each student that shares its id with the base student record.
 * Detail and page reads go through the mapper, and the detail read also pulls hygiene deductions
 * from the dorm-stay client. submit and importExcel map fields the same way: the student number
 * falls back to the ID card number, the base record is written first through the student service,
 * and its id then becomes both id and studentId of the extension row. Deletion removes the base
 * student, the matching user and the extension row together.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class WxnyStudentServiceImpl extends BasicServiceImpl<WxnyStudentMapper, WxnyStudent> implements IWxnyStudentService {

	private  static  final Logger log = LoggerFactory.getLogger(WxnyStudentServiceImpl.class);
	/**
	 * Collaborators arrive through the constructor that Lombok generates from the non-static
	 * fields, so the static logger is not part of it.
	 */
	private IStudentService studentService;
	private IClassTeacherService classTeacherService;
	private IUserClient userClient;
	private DormStayFeign dormStayFeign;

	@Override
	public WxnyStudentVO getWxnyStudentDetail(WxnyStudent wxnyStudent) {
		WxnyStudentVO wxnyStudentDetail = baseMapper.getWxnyStudentDetail(wxnyStudent);
		// When no detail row matches, null is returned and the remote inspection lookup is
		// skipped.
		if (wxnyStudentDetail == null) {
			return null;
		}
		//查询检查卫生扣分列表
		R<List<Map<String, String>>> studentInspectionList = dormStayFeign.getStudentInspectionList(wxnyStudent.getId());
		// The deduction list is fetched by the requested id and its data is stored as returned, so
		// a response without data leaves the field null.
		wxnyStudentDetail.setInspection_wxny(studentInspectionList.getData());
		return wxnyStudentDetail;
	}

	@Override
	public IPage<WxnyStudentVO> selectWxnyStudentPage(IPage<WxnyStudentVO> page, WxnyStudentVO wxnyStudent) {
		if (StrUtil.isNotBlank(wxnyStudent.getQueryKey())) {
			// Wraps the keyword in wildcards for a LIKE match, so 'Li' becomes '%Li%'; this
			// changes the VO that was passed in.
			wxnyStudent.setQueryKey("%" + wxnyStudent.getQueryKey() + "%");
		}
		// The mapper fills in the page's paging values, and the rows it returns become the page's
		// records.
		return page.setRecords(baseMapper.selectWxnyStudentPage(page, wxnyStudent));
	}

	@Override
	@Transactional
	public boolean submit(WxnyStudentVO wxnyStudentVO) {
		// An empty VO is treated as nothing to save and still reports success.
		if (Func.isEmpty(wxnyStudentVO)) {
			return true;
		}
		//学生基本信息
		StudentDTO studentDTO = new StudentDTO();
		studentDTO.setStudentName(wxnyStudentVO.getStudentName());
		// A student with no number is stored under the ID card number instead, so the number
		// column is filled when an ID card is given.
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

		//扩展信息
		WxnyStudent wxnyStudent = new WxnyStudent();
		wxnyStudent.setUndergraduateDept(wxnyStudentVO.getUndergraduateDept());
		wxnyStudent.setUndergraduateMajor(wxnyStudentVO.getUndergraduateMajor());
		wxnyStudent.setUndergraduateClass(wxnyStudentVO.getUndergraduateClass());
		wxnyStudent.setUndergraduateHeadmaster(wxnyStudentVO.getUndergraduateHeadmaster());
		wxnyStudent.setIsStudyWorkAlternate(wxnyStudentVO.getIsStudyWorkAlternate());
		wxnyStudent.setIsEducationSycn(wxnyStudentVO.getIsEducationSycn());
		// A present id means an edit, and the base record is updated first. The extension row
		// shares that id, so counting rows by id decides between update and insert; this covers a
		// student whose extension row does not exist yet.
		if (Func.isNotEmpty(wxnyStudentVO.getId())) {

			studentDTO.setId(wxnyStudentVO.getId());
			wxnyStudent.setId(wxnyStudentVO.getId());
			wxnyStudent.setStudentId(wxnyStudentVO.getId());
			studentService.updateStudent(studentDTO);
			int count = this.count(new LambdaQueryWrapper<WxnyStudent>().eq(WxnyStudent::getId, wxnyStudentVO.getId()));
			if (count > 0) this.updateById(wxnyStudent);
			else {
				this.save(wxnyStudent);
			}
		} else {
			// A new base student comes first, and the extension row is saved only if an id comes
			// back; with no id the method still returns true.
			Long studentId = studentService.saveStudent(studentDTO);
			if (Func.isNotEmpty(studentId)) {
				wxnyStudent.setId(studentId);
				wxnyStudent.setStudentId(studentId);
				this.save(wxnyStudent);
			}

		}
		return true;
	}

	@Override
	public boolean importExcel(final List<WxnyStudentImportTemplate> list, final BladeUser user) {
		if (Func.isEmpty(list)) {
			return true;
		}


		//获取学生缓存
		Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		for (WxnyStudentImportTemplate vo : list) {
			//学生基本信息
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
			// Grade is text in the template and must parse as an integer; a blank or non-numeric
			// value throws NumberFormatException, so rows after it are not processed.
			studentDTO.setGrade(Integer.parseInt(vo.getGrade()));

			//扩展信息
			WxnyStudent wxnyStudent = new WxnyStudent();
			wxnyStudent.setUndergraduateDept(vo.getUndergraduateDept());
			wxnyStudent.setUndergraduateMajor(vo.getUndergraduateMajor());
			wxnyStudent.setUndergraduateClass(vo.getUndergraduateClass());
			wxnyStudent.setUndergraduateHeadmaster(vo.getUndergraduateHeadmaster());
			wxnyStudent.setIsStudyWorkAlternate(vo.getIsStudyWorkAlternate());
			wxnyStudent.setIsEducationSycn(vo.getIsEducationSycn());


			// For a known number, the base and extension records are updated under the cached id;
			// a cache entry without an id makes the row do nothing.
			if (studentMapNoToStudent.containsKey(studentDTO.getStudentNo())) {
				//已存在的学生，更新基本信息和扩展信息
				StudentCache studentCache = studentMapNoToStudent.get(studentDTO.getStudentNo());
				Long studentId = studentCache.getId();
				if(studentId!=null){
					studentDTO.setId(studentId);
					wxnyStudent.setId(studentId);
					wxnyStudent.setStudentId(studentId);
					studentService.updateStudent(studentDTO);
					// Same existence check as in submit: update the extension row if it is
					// present, otherwise insert it with the student's id.
					long count = this.count(new LambdaQueryWrapper<WxnyStudent>().eq(WxnyStudent::getId, studentId));
					if (count > 0) this.updateById(wxnyStudent);
					else {
						this.save(wxnyStudent);
					}
				}
			} else {
				// New students are saved through the user-aware path with the importing user, and
				// the extension row follows only when an id is returned.
				Long studentId = studentService.saveStudentByUser(studentDTO, user);

				if (Func.isNotEmpty(studentId)) {
					wxnyStudent.setId(studentId);
					wxnyStudent.setStudentId(studentId);
					this.save(wxnyStudent);
				}
			}
		}
		return true;
	}


	@Override
	@Transactional
	public R deleteByIds(final List<Long> ids){

		// Each id is deleted separately and counted as success or failure, so 3 ids with one false
		// result report 2 deleted and 1 failed. deleteById is called on this, so it runs inside
		// this method's transaction, and an exception rolls back the whole batch.
		int cntSuccess = 0;
		int cntFail = 0;

		for (Long id : ids){
			boolean res = this.deleteById(id);
			if(res)
				cntSuccess++;
			else
				cntFail++;
		}
		// The message fills the two placeholders with the success and failure counts.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条。",cntSuccess, cntFail, null));
	}

	@Override
	public String getHeadmaster(String classId) {
		List<String> list=classTeacherService.selectInstructorNameByClassId(classId);
		StringBuilder teacherName=new StringBuilder();
		// Names are joined with commas and the trailing comma is removed, so [A, B] gives 'A,B';
		// with no names the result is an empty string.
		if(Func.isNotEmpty(list)&&list.size()>0){
			for(String s:list){
				teacherName.append(s).append(",");
			}
			int i=teacherName.lastIndexOf(",");
			teacherName.deleteCharAt(i);
		}
		return teacherName.toString();
	}

	@Override
	public R changeClass(WxnyStudentVO wxnyStudent) {
        // ids is a delimited string turned into longs. Each student is updated with only dept,
        // major and class set, so with MyBatis-Plus's default non-null field strategy its other
        // columns stay as they are.
        List<Long> list= Func.toLongList(wxnyStudent.getIds());
		list.forEach(id->{
			Student student=new Student();
			student.setId(id);
			student.setDeptId(wxnyStudent.getDeptId());
			student.setMajorId(wxnyStudent.getMajorId());
			student.setClassId(wxnyStudent.getClassId());
			studentService.updateById(student);
		});
		return R.status(true);
	}

	@Override
	public List<WxnyStudentVO> getStudentByIsEducationSycn(){
		return baseMapper.getStudentByIsEducationSycn();
	}

	@Transactional
	boolean deleteById(Long id){
		// Removes the base student, then the user whose id is the student id as text, then the
		// extension row; only the last removal decides the result.
		studentService.removeById(id);
		userClient.removeUser(id.toString());
		return this.removeById(id);
	}
}
