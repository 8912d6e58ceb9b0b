/*
 * Receives an encrypted student record from an outside caller, creates the student if the student
 * number is new, and optionally checks that student into a bed through the dorm service.
 * saveNewStuBed decrypts and parses the payload into a StudentDTO. It then either reuses an
 * existing student's id or calls saveNewStu. saveNewStu rebuilds name-to-id lookup maps into
 * instance fields, has checkSimple validate the DTO against them, then swaps names for ids and
 * dictionary keys before saving. checkSimple reads those fields, so it only gives meaningful
 * results after saveNewStu has filled them in the same synchronized call.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.util.DesUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoints under /v1/event/wxny; the map fields below hold lookup state that saveNewStu
 * rebuilds on each call.
 */
@RestController
@RequestMapping("/v1/event/wxny")
@Api(value = "示例学院学生新增接口",tags = "")
public class ApiThirdPartStuController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(ApiThirdPartStuController.class);


	/**
	 * Collaborators are supplied through the constructor at the bottom of the class.
	 */
	private ISimpleStudentService simpleStudentService;
	private DormStayFeign dormStayFeign;
	private IMajorService majorService;
	private IClassService classService;
	private DeptExcelService deptExcelService;

	/**
	 * Dictionary maps keyed by the text the caller sends, such as 男, and mapped to the stored
	 * dictionary value; they are reloaded from DictCache on every saveNewStu call.
	 */
	private Map<String, String> sexMap;
	private Map<String, String> trainingLevelMap;
	private Map<String, String> studentTypeMap;
	private Map<String, String> nationMap;

	//<院系Name,院系ID>
	private Map<String,Long> deptMaps;
	//<院系id,院系Name>
	private Map<Long,String> deptIdMaps;
	//<院系_专业名称,专业ID>
	private Map<String,Long>  majorMap;
	//<院系_专业_年级_班级名称,班级ID>
	private Map<String,Long>  classMap;

	/**
	 * Key used by saveNewStuBed to decrypt the incoming param field with DesUtil.
	 */
	@Value("${thirdpart.des.key}")
	private String desKey;


	/**
	 * Builds a sample payload with the same JSON keys saveNewStuBed reads, then encrypts and
	 * decrypts it to print both forms.
	 */
	public static void main(String[] args) throws Exception {
		JSONObject j = new JSONObject();
		j.put("STUDENT_NO","1234567");			// 学号
		j.put("STUDENT_NAME","测试");		// 姓名
		j.put("DEPT_NAME","测试院系");			// 院系名称
		j.put("MAJOR_NAME","测试专业");			// 专业名称
		j.put("CLASS_NAME","");			// 班级名称
		j.put("GRADE","2022");			// 年级
		j.put("SEX","男");			// 姓别
		j.put("ID_CARD","");			// 身份证号
		j.put("PHONE","13800000000");			// 手机号
		j.put("TRAINING_LEVEL","本科");			// 培养层次
		j.put("NATION","汉族");			// 民族
		j.put("STUDENT_TYPE","专科生");			// 学生类别
		j.put("BED_ID","1265099478577623042");		// 床位id

		String bizcontent = DesUtil.encrypt(j.toString(), "YOUR_DES_KEY_PLACEHOLDER");

		System.out.println("加密"+bizcontent);
		String str = DesUtil.decrypt(bizcontent, "YOUR_DES_KEY_PLACEHOLDER");
		System.out.println("解密"+str);

	}

	@PostMapping("/saveNewStuBed")
	@ApiOperation(value = "", notes = "saveNewStuBed")
	public R saveNewStuBed(@Valid @RequestBody Map<String, String> map){
		// The request body must carry the encrypted JSON text under "param"; a missing or blank
		// value is rejected before decryption.
		String param = map.get("param");
		if(StringUtil.isBlank(param)){
			return R.fail("参数为空！");
		}
		String str = "";
		// Any decryption error ends the request with a generic failure, so no partial parsing
		// happens.
		try {
			str = DesUtil.decrypt(param, desKey);
		} catch (Exception e) {
			System.out.println("参数解析失败------------"+e.toString());
			return R.fail("参数解析失败");
		}
		System.out.println("解密-------------");

		// getString returns null for absent keys, so missing fields reach the DTO as null and are
		// reported by checkSimple.
		JSONObject jsonObject = JSONObject.parseObject(str);
		// 解析学生信息
		String studentNo = jsonObject.getString("STUDENT_NO");			// 学号
		System.out.println("studentNo-------------"+studentNo);
		String studentName = jsonObject.getString("STUDENT_NAME");		// 姓名
		System.out.println("studentName-------------");
		String deptName = jsonObject.getString("DEPT_NAME");			// 院系名称
		System.out.println("deptName-------------"+deptName);
		String majorName = jsonObject.getString("MAJOR_NAME");			// 专业名称
		System.out.println("majorName-------------"+majorName);
		String className = jsonObject.getString("CLASS_NAME");			// 班级名称
		System.out.println("className-------------"+className);
		String grade = jsonObject.getString("GRADE");			// 年级
		System.out.println("grade-------------"+grade);
		String sex = jsonObject.getString("SEX");			// 姓别
		System.out.println("sex-------------"+sex);
		String idCard = jsonObject.getString("ID_CARD");			// 身份证号
		System.out.println("idCard-------------");
		String phone = jsonObject.getString("PHONE");			// 手机号
		System.out.println("phone-------------");
		String traingLevel = jsonObject.getString("TRAINING_LEVEL");			// 培养层次
		System.out.println("traingLevel-------------"+traingLevel);
		String nation = jsonObject.getString("NATION");			// 民族
		System.out.println("nation-------------"+nation);
		String studentType = jsonObject.getString("STUDENT_TYPE");			// 学生类别
		System.out.println("studentType-------------"+studentType);
		String bedId = jsonObject.getString("BED_ID");			// 床位id
		System.out.println("bedId-------------"+bedId);
		StudentDTO student = new StudentDTO();
		student.setStudentNo(studentNo);
		student.setStudentName(studentName);
		student.setDeptName(deptName);
		student.setMajorName(majorName);
		student.setClassName(className);
		// Grade is set only when it parses as an integer: "2022" becomes 2022, while "2022级"
		// leaves grade null, which checkSimple reports as empty.
		if(NumberUtil.isInteger(grade)){
			student.setGrade(Integer.valueOf(grade));
		}
		student.setSex(sex);
		student.setIdType(CommonConstants.CERTIFICATE_TYPE_SFZH);
		student.setIdCard(idCard);
		student.setPhone(phone);
		student.setTrainingLevel(traingLevel);
		student.setNation(nation);
		student.setStudentType(studentType);

		// The student number is the lookup key for existing students, so a blank one is rejected
		// before any database access.
		if(StrUtil.isBlank(studentNo)){
			return R.fail("学号不能为空");
		}
		// 查询学生是否存在
		SimpleStudent stu = simpleStudentService.getOne(Wrappers.<SimpleStudent>lambdaQuery()
			.eq(SimpleStudent::getStudentNo,studentNo));
		String stuId = "";
		if(stu != null){// 存在则只处理床位
			stuId = String.valueOf(stu.getId());
		}else{
			// 新增学生信息
			R rStu = this.saveNewStu(student);
			if(!rStu.isSuccess()){

				return R.fail(rStu.getMsg());
			}
			// On success saveNewStu puts the new student id in the result message, which is read
			// back here as the id string.
			stuId = rStu.getMsg();

		}
		// Check-in runs only when BED_ID is present; Long.valueOf throws NumberFormatException on
		// a non-numeric bed id or student id.
		if(StrUtil.isNotBlank(bedId)){
			// 办理入住
			return dormStayFeign.thirdPartCheckIn(Long.valueOf(stuId),Long.valueOf(bedId));
		}
		return R.success("操作成功");
	}



	/**
	 * 新增学生数据，成功时返回消息为新学生ID
	 */
	private synchronized R saveNewStu(StudentDTO student){

		// Dictionary maps are refreshed per call so new dictionary entries apply without a
		// restart.
		sexMap = DictCache.getValueKeyMap("sex");
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		nationMap = DictCache.getValueKeyMap("nation");
		studentTypeMap = DictCache.getValueKeyMap("student_type");

		// If two departments share a name, the later one in the list wins in deptMaps.
		deptMaps = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId("000000");
		deptIdMaps = new HashMap<>();
		if(deptList != null && deptList.size() > 0){
			deptList.forEach(dept -> {
				deptMaps.put(dept.getDeptName(),dept.getId());
				deptIdMaps.put(dept.getId(),dept.getDeptName());

			});
			deptList.clear();
		}

		// 创建 专业Map
		majorMap = new HashMap<>();
		// Major keys join the department name and major name with "_", e.g. "测试院系_测试专业"; a major
		// whose department id is not in deptIdMaps gets a key starting with "null_".
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery()
			.eq(Major::getTenantId, "000000"));
		// Local id-to-name map used only to build class keys below.
		Map<Long,String> majorIdMap = new HashMap<>();
		if(majorList != null && majorList.size() > 0){
			majorList.forEach(major -> {
				majorMap.put(deptIdMaps.get(major.getDeptId())+"_"+major.getMajorName(),major.getId());// 院系_专业名称,专业ID
				majorIdMap.put(major.getId(),major.getMajorName());
			});
			majorList.clear();
		}

		// Class keys join department, major, grade and class name, e.g. "测试院系_测试专业_2022_A", the
		// same format checkSimple and the class id lookup build.
		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
			.eq(com.drarara.basedata.entity.Class::getTenantId, "000000"));
		if(classList != null && classList.size() > 0){
			classList.forEach(aClass -> {
				classMap.put(deptIdMaps.get(aClass.getDeptId())+"_"+majorIdMap.get(aClass.getMajorId())+"_"+aClass.getGrade()+"_"+aClass.getClassName(),
					aClass.getId());
			});
			classList.clear();
		}

		// 基础数据校验
		String errorMsg = this.checkSimple(student);
		if(StrUtil.isNotBlank(errorMsg)){
			return R.fail(errorMsg);
		}
		student.setIdType(CommonConstants.CERTIFICATE_TYPE_SFZH);
		// 数据处理
		student.setDeptId(deptMaps.get(student.getDeptName()));
		student.setMajorId(majorMap.get(student.getDeptName()+"_"+student.getMajorName()));
		// A blank class name leaves classId unset, matching checkSimple, which only checks the
		// class when one is given.
		if(StrUtil.isNotBlank(student.getClassName())){
			String yxZyNjBj = student.getDeptName()+"_"+student.getMajorName()+"_"+student.getGrade()+"_"+student.getClassName();
			student.setClassId(classMap.get(yxZyNjBj));
		}
		// Each non-blank value was confirmed present in its dictionary map by checkSimple, so
		// these lookups replace the text with a stored key rather than null.
		if(StrUtil.isNotBlank(student.getSex())){
			student.setSex(sexMap.get(student.getSex()));
		}
		if(StrUtil.isNotBlank(student.getTrainingLevel())){
			student.setTrainingLevel(trainingLevelMap.get(student.getTrainingLevel()));
		}
		if(StrUtil.isNotBlank(student.getNation())){
			student.setNation(nationMap.get(student.getNation()));
		}
		if(StrUtil.isNotBlank(student.getStudentType())){
			student.setStudentType(studentTypeMap.get(student.getStudentType()));
		}

		// The returned id is turned into text for the success message that saveNewStuBed reads.
		Long stuId = simpleStudentService.saveNewStu(student);

		return R.success(String.valueOf(stuId));
	}



	/**
	 * Collects every problem into one semicolon-separated message instead of stopping at the
	 * first; an empty string means the student passed. It also upper-cases a trailing x in a valid
	 * ID card number as a side effect.
	 */
	private String checkSimple(StudentDTO studentTemp){
		System.out.println("checkSimple------------");
		// 校验数据合法性：
		String errorMsg = "";
		if(StrUtil.isBlank(studentTemp.getStudentName())){
			errorMsg += "姓名不能为空；";
		}
		if(StrUtil.isBlank(studentTemp.getSex())){
			errorMsg += "性别不能为空；";
		}
		if(StrUtil.isBlank(studentTemp.getDeptName())){
			errorMsg += "院系不能为空；";
		}
		// The existence check runs only for a non-blank name, so a blank department yields just
		// the empty-name message.
		if(StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName()) ){
			errorMsg += "院系不正确；";
		}

		if(StrUtil.isBlank(studentTemp.getMajorName())){
			errorMsg += "专业不能为空；";
		}
		if(StrUtil.isNotBlank(studentTemp.getMajorName()) ){
			String deptName = studentTemp.getDeptName();
			// Uses the same department_major key format built in saveNewStu.
			String deptNameMajor = deptName+"_"+studentTemp.getMajorName();
			if(!majorMap.containsKey(deptNameMajor) ){
				errorMsg += "专业不正确；";
			}
		}

		if(ObjectUtil.isNull(studentTemp.getGrade())){
			errorMsg += "年级不能为空；";
		}
		// 院系+专业+年级+班级
		if(StrUtil.isNotBlank(studentTemp.getDeptName()) && StrUtil.isNotBlank(studentTemp.getMajorName())
			&& StrUtil.isNotBlank(studentTemp.getGrade()+"") && StrUtil.isNotBlank(studentTemp.getClassName())){
			String deptName = studentTemp.getDeptName();
			String yxZyNjBj = deptName+"_"+studentTemp.getMajorName()+"_"+studentTemp.getGrade()+"_"+studentTemp.getClassName();
			if(!classMap.containsKey(yxZyNjBj)){
				errorMsg += "[院系专业年级班级]不匹配;";
			}
		}

		if(StrUtil.isNotBlank(studentTemp.getSex()) && !sexMap.containsKey(studentTemp.getSex())){
			errorMsg += "性别不正确；";
		}
		if(StrUtil.isNotBlank(studentTemp.getTrainingLevel()) && !trainingLevelMap.containsKey(studentTemp.getTrainingLevel())){
			errorMsg += "培养层次不正确；";
		}

		// An ID card number is required; a valid one is normalized before saving, an invalid one
		// adds an error.
		if(StrUtil.isNotBlank(studentTemp.getIdCard())){

			if(!IdcardUtil.isValidCard(studentTemp.getIdCard())){
				errorMsg += "身份证号不正确；";
			}else{
				// 身份证号末位x统一转为大写
				String str = ConvertIdCardxUtil.upperCaseX(studentTemp.getIdCard());
				studentTemp.setIdCard(str);

			}
		}else{
			errorMsg += "身份证号不能为空；";
		}


		// Nation and student type are optional, but a given value must exist in its dictionary
		// map.
		if(StrUtil.isNotBlank(studentTemp.getNation()) && !nationMap.containsKey(studentTemp.getNation())){
			errorMsg += "民族不正确；";
		}

		if(StrUtil.isNotBlank(studentTemp.getStudentType()) && !studentTypeMap.containsKey(studentTemp.getStudentType())){
			errorMsg += "学生类别不正确；";
		}



		return errorMsg;
	}





	/**
	 * All thirteen collaborators and maps are injected here; the map fields are replaced on each
	 * saveNewStu call.
	 */
	public ApiThirdPartStuController(
		final ISimpleStudentService simpleStudentService, final DormStayFeign dormStayFeign, final IMajorService majorService,
		final IClassService classService, final DeptExcelService deptExcelService, final Map<String, String> sexMap,
		final Map<String, String> trainingLevelMap, final Map<String, String> studentTypeMap, final Map<String, String> nationMap,
		final Map<String, Long> deptMaps, final Map<Long, String> deptIdMaps, final Map<String, Long> majorMap, final Map<String, Long> classMap
	) {
		this.simpleStudentService = simpleStudentService;
		this.dormStayFeign = dormStayFeign;
		this.majorService = majorService;
		this.classService = classService;
		this.deptExcelService = deptExcelService;
		this.sexMap = sexMap;
		this.trainingLevelMap = trainingLevelMap;
		this.studentTypeMap = studentTypeMap;
		this.nationMap = nationMap;
		this.deptMaps = deptMaps;
		this.deptIdMaps = deptIdMaps;
		this.majorMap = majorMap;
		this.classMap = classMap;
	}
}
