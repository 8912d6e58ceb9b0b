package com.drarara.basedata.service.impl;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.ImageCompress;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.entity.ContentType;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.builder.oss.OssBuilder;
import org.springblade.resource.entity.Record;
import org.springblade.resource.service.IRecordService;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	@Value("${eams.api.config.host}")
	private String host;

	@Value("${eams.api.config.userId}")
	private String userId;

	@Value("${eams.api.config.password}")
	private String password;

	@Autowired
	private OssBuilder ossBuilder;

	/**
	 * 用户远程调用服务
	 */
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IStudentConnectionService studentConnectionService;
	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private IStudentSubinfoService studentSubInfoService;
	@Autowired
	private IClassTeacherService classTeacherService;
	@Autowired
	private IStudentFamilyService studentFamilyService;
	@Autowired
	private IStudentEnrolService studentEnrolService;
	@Autowired
	private IStudentEconomicsService studentEconomicsService;
	@Autowired
	private ISchoolCalendarService schoolCalendarService;

	@Autowired
	IRecordService recordService;

	@Override
	public StudentVO getStudentByNoOrIdCard(String keyword, String sex) {
		StudentVO vo = baseMapper.getStudentByNoOrIdCard(keyword, sex);
		if (vo != null) {
			vo.setInstructorName(BaseCache.getInstructorNames(vo.getClassId()));
		}
		return vo;
	}

	/**
	 * 根据班级查询学生人数
	 */
	@Override
	public int getStudentNumByClassId(Long classId) {
		int num = baseMapper.getStudentNumByClassId(classId);
		// A negative count from the mapper is reported as zero.
		return Math.max(num, 0);
	}

	@Override
	public List<TeacherVO> getMyTeacher(Long userId) {
		List<TeacherVO> list = new ArrayList<>();
		Student student = baseMapper.selectById(userId);
		// A student without a class, or an unknown id, yields an empty list.
		if (student != null && student.getClassId() != null) {
			list = classTeacherService.getMyTeacher(student.getClassId());
		}
		return list;
	}

	@Override
	public StudentVO getStudentById(Long studentId) {
		Student baseStudent = baseMapper.getBaseStudentById(studentId);
		// A missing student yields an empty VO, never null.
		if (baseStudent == null || baseStudent.getId() == null) {
			return new StudentVO();
		}
		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		StudentExpand studentExpand = BaseCache.getStudentExpand(studentId);
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentId);
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentId);
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentId);
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentId);
		StudentEconomics query = new StudentEconomics();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
		// Without a current term, no school year is set, so the query matches the student's
		// economics rows for every year. In either case the first row is used.
		if (schoolCalendar != null) {
			query.setSchoolYear(schoolCalendar.getSchoolYear());
		}
		query.setStudentId(studentId);
		StudentEconomics studentEconomics = null;
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
		if (studentEconomicsList != null && studentEconomicsList.isEmpty() == false) {
			studentEconomics = studentEconomicsList.get(0);
		}

		// 实习信息
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentId);

		StudentVO studentVO = new StudentVO();
		// 将此处查询的关联数据填充到studentVO中
		StudentWrapperUtils.convertToStudentVO(studentVO, baseStudent);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentPhoto);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentSubInfo);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentConnection);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEnrol);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEconomics);
		StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentExpand);
		StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);

		// 查询学生手机号码
		String personalTel = getStudentPhone(studentVO.getStudentNo());
		studentVO.setPersonalTel(personalTel);
		String photo = getStudentPhoto(studentVO.getStudentNo());
		studentVO.setStudentPhoto(photo);

		StudentWrapperUtils.toArray(studentVO);
		return studentVO;
	}

	/**
	 * 获取学生的电话
	 * 
	 * @return
	 */
	private String getStudentPhone(String stuCode) {
		String portalPersonMobile = "";
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				String studentInforUrl = host + "/rest/tch.studentInfor/studentInfor.query";
				StringBuffer stringBuffer = new StringBuffer(studentInforUrl + "?studentCode=" + stuCode);
				String jsonStr = this.get(stringBuffer.toString(), token);
				log.info("获取学生的手机号：" + jsonStr);
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				if (state) {
					String dataStr = result.getStr("data");
					JSONArray dataArray = JSONUtil.parseArray(dataStr);
					if (CollectionUtil.isNotEmpty(dataArray)) {
						// Only the first entry of the returned data array is read.
						JSONObject data = JSONUtil.parseObj(dataArray.get(0));
						portalPersonMobile = data.getStr("PORTAL_PERSON_MOBILE");
					}
				} else {
					log.info("获取学生的手机号接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.info("获取学生的手机号接口异常");
		}
		return portalPersonMobile;

	}

	/**
	 * 获取学生的照片地址
	 * 
	 * @return
	 */
	@Override
	public String getStudentPhoto(String stuCode) {
		String photoBase64 = "";
		String fileLinkUrl = "";
		ByteArrayInputStream inputStream = null;
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				String studentPhotoUrl = host + "/api/pub.ecard/getPhotoBase64";
				FormBody formBody = new FormBody.Builder().build();
				StringBuffer stringBuffer = new StringBuffer(studentPhotoUrl + "?code=" + stuCode);
				String jsonStr = this.post(stringBuffer.toString(), token, formBody);
				if (StrUtil.isBlank(jsonStr)) {
					return photoBase64;
				}
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				if (state) {
					String dateStr4 = result.getStr("data");
					JSONObject data = JSONUtil.parseObj(dateStr4);
					if (CollectionUtil.isNotEmpty(data)) {
						photoBase64 = data.getStr("teacherPhotoBase64");

						// MD5加密后查询文件表
						String md5 = DigestUtil.md5Hex(photoBase64);
						log.info("学生={}的照片MD5加密后为={}", stuCode, md5);
						List<Record> recordList = recordService
								.list(Wrappers.<Record>lambdaQuery().eq(Record::getFileMd5, md5));
						// Only the first matching record is used, and only when it has a link. A
						// match without a link falls through and uploads the photo again.
						if (recordList.size() > 0) {
							if (recordList.get(0).getFileLink() != null) {
								return recordList.get(0).getFileLink();
							}
						}
						// When compression yields a blank string, nothing is uploaded or recorded,
						// and the method returns an empty link.
						String compress = ImageCompress.compress(photoBase64);
						if (StrUtil.isNotBlank(compress)) {
							// 将照片上传到OSS
							inputStream = new ByteArrayInputStream(Base64.decodeBase64(compress));
							MultipartFile file = new MockMultipartFile(
									"file", stuCode + ".jpg", ContentType.IMAGE_JPEG.toString(), inputStream);
							// The stored file name is the student code plus ".jpg", for example
							// "2021001.jpg".
							BladeFile bladeFile = ossBuilder.template().putFile(file.getOriginalFilename(), file);
							fileLinkUrl = ImageCompress.getLinkUrl(bladeFile);

							// 将文件信息保存到文件表
							Record record = new Record();
							record.setFileLink(fileLinkUrl);
							record.setFileMd5(md5);
							record.setFileName(bladeFile.getName());
							record.setOriginalName(bladeFile.getOriginalName());
							recordService.save(record);
						}
					}
				} else {
					log.info("获取学生的照片接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			log.info("获取学生的照片接口异常");
		} finally {
			// The early return inside the try also passes through here, and the stream is only
			// open once an upload was attempted.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return fileLinkUrl;

	}

	/**
	 * 获取学生的照片的Base64数据
	 * 
	 * @return
	 */
	@Override
	public String getStudentPhotoBase64(String stuCode) {
		String photoBase64 = "";
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				String studentPhotoUrl = host + "/api/pub.ecard/getPhotoBase64";
				FormBody formBody = new FormBody.Builder().build();
				StringBuffer stringBuffer = new StringBuffer(studentPhotoUrl + "?code=" + stuCode);
				String jsonStr = this.post(stringBuffer.toString(), token, formBody);
				if (StrUtil.isBlank(jsonStr)) {
					return photoBase64;
				}
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				if (state) {
					String dateStr4 = result.getStr("data");
					JSONObject data = JSONUtil.parseObj(dateStr4);
					if (CollectionUtil.isNotEmpty(data)) {
						photoBase64 = data.getStr("teacherPhotoBase64");
						String compress = ImageCompress.compress(photoBase64);
						// The prefix turns the compressed data into a data URI that can be used
						// directly as an image source.
						photoBase64 = "data:image/jpeg;base64," + compress;
					}
				} else {
					log.info("获取学生的照片接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			log.info("获取学生的照片接口异常");
		}
		return photoBase64;

	}

	/**
	 * Each remote call logs in again, so getStudentById performs two logins: one for the phone and
	 * one for the photo. Returns an empty string when the login state is false, and callers then
	 * skip the request.
	 */
	private String getToken() throws IOException {
		FormBody formBody = new FormBody.Builder()
				.add("userName", userId)
				.add("password", password)
				.build();
		String loginUrl = host + "/rest/core/auth/login";
		log.info("登陆地址url={}", loginUrl);
		String jsonStr = this.post(formBody, loginUrl);
		JSONObject result = JSONUtil.parseObj(jsonStr);
		Boolean state = result.getBool("state");
		// 返回信息含有token，只记录状态
		log.info("教务登录接口返回信息：state={}", state);
		String token = "";
		if (state) {
			token = result.getStr("identitytoken");
		}
		return token;
	}

	/**
	 * A non-2xx status throws IOException. Callers catch every exception and fall back to their
	 * empty default.
	 */
	private String get(String url, String token) throws IOException {
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).addHeader("identitytoken", token).get().build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			String result = response.body().string();
			return result;
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * A non-2xx status throws here, unlike the token-bearing post overload below.
	 */
	private String post(RequestBody body, String url) throws IOException {
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).post(body).build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			String result = response.body().string();
			return result;
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * This overload does not throw on a non-2xx status: it logs it and returns an empty string,
	 * which is why callers test the response for blank before parsing.
	 */
	private String post(String url, String token, RequestBody body) throws IOException {
		String postResponse = "";
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).addHeader("identitytoken", token).post(body).build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			String result = response.body().string();
			return result;
		} else {
			log.info("Unexpected code " + response);
			response.close();
		}
		return postResponse;
	}

	/**
	 * 删除学生、对应用户及与学生相关的信息
	 * 
	 * @param ids id
	 * @return
	 */
	@Override
	public boolean removeStudentAndUser(String ids) {
		// Users are removed remotely first. If that fails, no local row is touched and the remote
		// message is rethrown as a ServiceException.
		R userR = userClient.removeBatchUser(ids);
		if (userR.isSuccess()) {
			// The cache is cleared before the local deletes so later reads do not serve removed
			// students.
			RedisCacheUtils.clearAll("basedata:student");
			// 删除学生信息
			this.removeByIds(Func.toLongList(ids));
			// 删除学生联系信息
			studentConnectionService.removeByIds(Func.toLongList(ids));
			// 删除学生照片
			studentPhotoService.removeByIds(Func.toLongList(ids));
			// 删除其他信息
			studentSubInfoService.removeByIds(Func.toLongList(ids));
			// 删除家庭信息
			studentFamilyService
					.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, Func.toLongList(ids)));
			// 删除入学信息
			studentEnrolService.removeByIds(Func.toLongList(ids));
			return Boolean.TRUE;
		}
		throw new ServiceException(userR.getMsg());
	}

	/**
	 * 更新人员状态
	 * 
	 * @param studentDTO
	 * @return
	 */
	@Override
	public boolean updateStatus(StudentDTO studentDTO) {
		CacheUtil.clear("basedata:student");
		BladeUser user = SecureUtil.getUser();
		Long userId = null;
		if (user != null) {
			userId = SecureUtil.getUser().getUserId();
		}
		// Status and enrollment date are both written as given, including null values from the
		// DTO. The update user is null when no user is logged in.
		return update(Wrappers.<Student>lambdaUpdate().eq(Student::getId, studentDTO.getId())
				.set(Student::getStatus, studentDTO.getStatus())
				.set(Student::getEnrollmentDate, studentDTO.getEnrollmentDate())
				.set(Student::getUpdateTime, DateUtil.now()).set(Student::getUpdateUser, userId));
	}

	@Override
	public Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId) {
		// Candidate numbers and student numbers share one key space. A student number equal to
		// another student's candidate number overwrites that entry, and later rows win.
		Map<String, Long> noIdMap = new HashMap<>();
		List<Student> studentList = baseMapper.selectCandidateNoAndStudentNo(tenantId);
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getCandidateNo())) {
					noIdMap.put(s.getCandidateNo(), s.getId());
				}
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					noIdMap.put(s.getStudentNo(), s.getId());
				}
			});
		}
		return noIdMap;
	}

	@Override
	public Map<String, Long> getStudentNoAndId(String tenantId) {
		Map<String, Long> noIdMap = new HashMap<>();
		List<Student> studentList = baseMapper.getStudentNoAndId(tenantId);
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					noIdMap.put(s.getStudentNo(), s.getId());
				}
			});
		}
		return noIdMap;
	}

	@Override
	public Map<String, StudentCache> getStudentNoToStudent(String tenantId) {
		Map<String, StudentCache> map = new HashMap<>();
		List<StudentCache> studentList = baseMapper.getStudentList(tenantId);
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					map.put(s.getStudentNo(), s);
				}
			});
		}
		return map;
	}

	@Override
	public boolean updateBankInfo(Student student) {
		CacheUtil.clear("basedata:student");
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
		// Blank bank fields are left unchanged rather than cleared.
		if (StrUtil.isNotBlank(student.getBankName())) {
			updateWrapper.set(Student::getBankName, student.getBankName());
		}
		if (StrUtil.isNotBlank(student.getBankNumber())) {
			updateWrapper.set(Student::getBankNumber, student.getBankNumber());
		}
		// The id takes precedence over the student number. With neither present, the method throws
		// before any update.
		if (Func.notNull(student.getId())) {
			updateWrapper.eq(BasicEntity::getId, student.getId());
		} else if (StrUtil.isNotBlank(student.getStudentNo())) {
			updateWrapper.eq(Student::getStudentNo, student.getStudentNo());
		} else {
			throw new ServiceException("学号或id不能为空");
		}
		return update(updateWrapper);
	}

}
