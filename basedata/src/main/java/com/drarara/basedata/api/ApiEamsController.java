/*
 * Relays three student queries (GPA by term, required-course count and mobile number) to an
 * external academic system and returns the results wrapped in R. Each public endpoint checks its
 * parameter and calls a private helper. The helper first logs in through getToken with the
 * configured credentials, then calls the remote path with the token in an "identitytoken" header.
 * It parses a JSON reply whose "state" flag gates reading "data". No token is cached, so every
 * request performs a fresh login. Any exception inside a helper surfaces as a ServiceException
 * carrying that helper's message. The static main is a standalone walk-through of the same request
 * shapes.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.vo.EamsSemesterGpaVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 教务提供的接口
 */
@RestController
@RequestMapping("/v1/api/basedata/eams")
@Api(value = "教务提供接口", tags = "教务提供接口")
public class ApiEamsController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiEamsController.class);

	/**
	 * The credentials and host come from configuration. The host is prefixed to each path constant
	 * below to form the full URL.
	 */
	@Value("${eams.api.config.userId}")
	private String userId;

	@Value("${eams.api.config.password}")
	private String password;

	@Value("${eams.api.config.host}")
	private String host;

	private static final String LOGIN_URL_PATH = "/rest/core/auth/login";

	private static final String GPA_CLASS_RANK_URL_PATH = "/api/tch.grade/getGpaClassRank";

	private static final String REQUIRED_COURSE_COUNT_URL_PATH = "/api/tch.grade/getReuiredCourseCount";

	private static final String SEMESTER_GPA_CLASS_RANK_URL_PATH = "/api/tch.grade/getSemesterGpaClassRank";

	private static final String STUDENT_INFOR_URL_PATH = "/rest/tch.studentInfor/studentInfor.query";

	/**
	 * 根据输入的studentNo获取学生的成绩
	 */
	@GetMapping("/getSemesterGpa")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学期成绩", notes = "studentNo")
	public R getSemesterGpa(@Param("studentNo") String studentNo) {
		// The hutool Assert only rejects null, so an empty student number still reaches the remote
		// call.
		Assert.notNull(studentNo,"未获取到学号");
		List<EamsSemesterGpaVO> list = getGpaClassRank(studentNo);
		return R.data(list);
	}

	/**
	 * 根据输入的studentNo和学年获取学生的必修课数
	 */
	@GetMapping("/getRequiredCourseCount")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学期成绩", notes = "studentNo")
	public R getRequiredCourseCountBySrudentNo(@RequestParam String studentNo,@RequestParam String schoolYear) {
		// Only null is rejected. An empty schoolYear passes and later just omits the school-year
		// query parameter.
		Assert.notNull(studentNo,"未获取到学号");
		Assert.notNull(schoolYear,"未获取到学年");
		EamsSemesterGpaVO vo = getRequiredCourseCount(studentNo,schoolYear);
		return R.data(vo);
	}

	/**
	 * 根据studentNo获取学生手机号
	 */
	@GetMapping("/getStudentPhone")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取手机号", notes = "studentNo")
	public R getPhoneByStudentNo(@RequestParam String studentNo) {
		Assert.notNull(studentNo,"未获取到学号");
		Map data = getStudentPhone(studentNo);
		return R.data(data);
	}

	/**
	 * 获取token用于访问教务提供的接口
	 */
	private String getToken() throws IOException {
		// Login sends the credentials as a form body with no token header, so it uses the
		// two-argument post.
		FormBody formBody = new FormBody.Builder()
			.add("userName", userId)
			.add("password", password).build();
		String loginUrl = host + LOGIN_URL_PATH;
		String jsonStr = post(formBody,loginUrl);
		JSONObject result = JSONUtil.parseObj(jsonStr);
		Boolean state = result.getBool("state");
		// 返回内容含有token，只记录状态
		log.info("教务登录接口返回信息：" + state);
		// An empty token means the login reported failure. Each caller tests for a blank token and
		// aborts on it.
		String token = "";
		if(state){
			token = result.getStr("identitytoken");
		}
		return token;
	}

	/**
	 * 根据输入的studentNo获取学生的成绩
	 */
	private List<EamsSemesterGpaVO> getGpaClassRank(String stuCode) {
		try {
			//先调用登录接口获得Token值
			String token = getToken();
			// 然后调用接口获取成绩
			if(StrUtil.isNotBlank(token)){
			String gpaClassRankUrl = host + GPA_CLASS_RANK_URL_PATH;
			// The student code is URL-encoded as UTF-8 so characters such as '&' or spaces cannot
			// alter the query string.
			StringBuffer stringBuffer = new StringBuffer(gpaClassRankUrl + "?stuCode=" + URLEncoder.encode(stuCode, "UTF-8"));
				// The remote call is a POST but carries no parameters in the body, so an empty
				// form is sent and the code travels in the URL.
				FormBody formBody = new FormBody.Builder().build();
				String jsonStr = post(stringBuffer.toString(),token,formBody);
				log.info("教务获取成绩接口返回信息：" + jsonStr);
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				// 如果成功则解析出学生成绩信息并返回
				if(state){
					String dataStr = result.getStr("data");
					JSONArray jsonArray = JSONUtil.parseArray(dataStr);
					List<EamsSemesterGpaVO> eamsSemesterGpaVOList = new ArrayList<>();
					if(jsonArray.size() > 0){
						for (Object object: jsonArray) {
							JSONObject data =  JSONUtil.parseObj(object);
							EamsSemesterGpaVO eamsSemesterGpaVO =  JSONUtil.toBean(data,EamsSemesterGpaVO.class);
							// Only records whose semester is "1" or "2" are kept; every other
							// semester value is dropped from the result.
							if(eamsSemesterGpaVO.getSemester().equals("1") || eamsSemesterGpaVO.getSemester().equals("2")){
								// The sort key joins the start year with the semester. For
								// example, "2019-2020" with semester "2" gives 20192, and
								// "2020-2021" with semester "1" gives 20201, so ascending order
								// runs by year and then semester.
								Integer sort = Integer.valueOf(eamsSemesterGpaVO.getSchoolYear().substring(0,eamsSemesterGpaVO.getSchoolYear().indexOf("-")) + eamsSemesterGpaVO.getSemester());
								eamsSemesterGpaVO.setSort(sort);
								eamsSemesterGpaVOList.add(eamsSemesterGpaVO);
							}
						}
					}
					//对学年学期进行升序排列，将单学期排在双学期之前
					eamsSemesterGpaVOList = eamsSemesterGpaVOList.stream().sorted(Comparator.comparing(EamsSemesterGpaVO::getSort)).collect(Collectors.toList());
					return eamsSemesterGpaVOList;
				}else{
					throw new ServiceException("获取成绩接口异常");
				}
			}
			throw new ServiceException("获取Token异常");
		}catch (Exception e){
			e.printStackTrace();
			throw new ServiceException("获取成绩接口异常");
		}
	}

	/**
	 * 根据输入的studentNo和学年获取学生的必修课数
	 */
	private EamsSemesterGpaVO getRequiredCourseCount(String stuCode,String schoolYear) {
		try {
			//先调用登录接口获得Token值
			String token = getToken();
			// 然后调用接口获取必修课数
			if(StrUtil.isNotBlank(token)){
			String requiredCourseCountUrl = host + REQUIRED_COURSE_COUNT_URL_PATH;
			StringBuffer stringBuffer = new StringBuffer(requiredCourseCountUrl + "?stuCode=" + URLEncoder.encode(stuCode, "UTF-8"));
			// A blank year leaves out the filter entirely. Otherwise a year "2019" is expanded to
			// "2019-2020" before being appended.
			if(StrUtil.isNotBlank(schoolYear)){
				// A non-numeric year makes Integer.valueOf throw. The catch below reports that as
				// a course-count failure.
				schoolYear = schoolYear + "-" + (Integer.valueOf(schoolYear) + 1);
				stringBuffer.append("&schoolYear=" + schoolYear);
			}
			log.info("requiredCourseCountUrl = " + stringBuffer.toString());
				// This endpoint is read with GET and the token header, unlike the GPA endpoint,
				// which needs POST.
				String jsonStr = get(stringBuffer.toString(),token);
				log.info("教务获取指定学年的必修课数：" + jsonStr);
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				// 如果成功则解析出学生必修课信息并返回
				if(state){
					String dataStr = result.getStr("data");
					JSONObject data =  JSONUtil.parseObj(dataStr);
					// The single "data" object is mapped onto the same VO type used for the GPA
					// rows, filling whichever fields match.
					EamsSemesterGpaVO eamsSemesterGpaVO =  JSONUtil.toBean(data,EamsSemesterGpaVO.class);
					return eamsSemesterGpaVO;
				}else{
					throw new ServiceException("获取指定学年的必修课数接口异常");
				}
			}
			throw new ServiceException("获取Token异常");
		}catch (Exception e){
			e.printStackTrace();
			throw new ServiceException("获取指定学年的必修课数接口异常");
		}
	}

	/**
	 * 根据studentNo获取学生手机号
	 */
	private Map getStudentPhone(String stuCode) {
		try {
			//先调用登录接口获得Token值
			String token = getToken();
			// 然后调用接口获取手机号
			if(StrUtil.isNotBlank(token)){
				String studentInforUrl = host + STUDENT_INFOR_URL_PATH;
				StringBuffer stringBuffer = new StringBuffer(studentInforUrl + "?studentCode=" + URLEncoder.encode(stuCode, "UTF-8"));
				log.info("studentInforUrl = " + stringBuffer.toString());
				String jsonStr = get(stringBuffer.toString(),token);
				log.info("获取学生的手机号：" + jsonStr);
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				// 如果成功则解析出学生手机号信息并返回
				if(state){
					// The map stays empty when the data array is empty or the mobile field is
					// blank. That outcome is returned as a success, not as an error.
					Map<String,String> phone = new HashMap<>();
					String dataStr = result.getStr("data");
					JSONArray dataArray = JSONUtil.parseArray(dataStr);
					if(CollectionUtil.isNotEmpty(dataArray)){
						// Only the first element of the data array is read, and any further
						// entries are ignored.
						JSONObject data = JSONUtil.parseObj(dataArray.get(0));
						String portalPersonMobile = data.getStr("PORTAL_PERSON_MOBILE");
						if (StrUtil.isNotBlank(portalPersonMobile)){
							phone.put("phone",portalPersonMobile);
						}
					}
					return phone;
				}else{
					throw new ServiceException("获取学生的手机号接口异常");
				}
			}
			throw new ServiceException("获取Token异常");
		}catch (Exception e){
			e.printStackTrace();
			throw new ServiceException("获取学生的手机号接口异常");
		}
	}

	/**
	 * This POST carries no token header, so only the login uses it. Each call builds a new client
	 * with 10-second connect, read and write timeouts.
	 */
	private String post(RequestBody body,String url) throws IOException {
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build();
		Request request = new Request.Builder()
			.url(url)
			.post(body)
			.build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		// A non-2xx reply closes the response and raises an IOException that includes the status
		// line. The helpers' catch blocks then turn that into their ServiceException.
		if (response.isSuccessful()) {
			return response.body().string();
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * This GET sends the token in the "identitytoken" header. The phone and course-count helpers
	 * use it.
	 */
	private String get(String url,String token) throws IOException {
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build();
		Request request = new Request.Builder()
			.url(url)
			.addHeader("identitytoken",token)
			.get()
			.build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			return response.body().string();
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * This is the token-bearing POST used by the GPA helper. It differs from the login post only
	 * by the header.
	 */
	private String post(String url,String token,RequestBody body) throws IOException {
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build();
		Request request = new Request.Builder()
			.url(url)
			.addHeader("identitytoken",token)
			.post(body)
			.build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			return response.body().string();
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * This runs outside Spring, so the injected host and credentials are unavailable and the
	 * values are written inline. The later steps run only when the login reply's state is true.
	 */
	public static void main(String[] args ) throws  Exception{
//每次调用例子
// 1.先调用登录接口
// 1.1登录接口的请求对象使用表单的形式提交，参数要写在表单请求体里
		FormBody formBody = new FormBody.Builder()
			.add("userName", "YOUR_USER_NAME")
			.add("password", "YOUR_PASSWORD").build();
		String loginUrl = "http://203.0.113.10:8080/restcloud/rest/core/auth/login";
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build();
		Request request = new Request.Builder()
			.url(loginUrl)
			.post(formBody)
			.build();
		Call call = okHttpClient.newCall(request);
		// Unlike the helper methods, this path does not check the HTTP status before reading the
		// body.
		Response response = call.execute();
// 1.2登录接口的返回结果
		String jsonStr = response.body().string();
		System.out.println("教务登录接口返回信息：" + jsonStr);
		JSONObject result = JSONUtil.parseObj(jsonStr);
		Boolean state = result.getBool("state");
		String token = "";
		if(state){
			token = result.getStr("identitytoken");

// 2.再调用获取成绩接口
// 2.1获取成绩的请求是要用post请求提交，参数要写在url后面
			String gpaClassRankUrl = "http://203.0.113.10:8080/restcloud/api/tch.grade/getGpaClassRank?stuCode=2015712168";
			FormBody formBody2 = new FormBody.Builder().build();
			OkHttpClient okHttpClient2 = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();
			Request request2 = new Request.Builder()
				.url(gpaClassRankUrl)
				.addHeader("identitytoken",token)
				.post(formBody2)
				.build();
			Call call2 = okHttpClient2.newCall(request2);
			Response response2 = call2.execute();

// 2.3获取成绩的返回结果
			String jsonStr2 = response2.body().string();
			System.out.println("教务登录接口返回信息：" + jsonStr2);

// 3.再调用获取手机号接口
// 3.1获取手机号的请求是要用get请求提交，参数要写在url后面
			String getPhoneUrl = "http://203.0.113.10:8080/restcloud/rest/tch.studentInfor/studentInfor.query?studentCode=2016310022";
			OkHttpClient okHttpClient3 = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();
			Request request3 = new Request.Builder()
				.url(getPhoneUrl)
				.addHeader("identitytoken",token)
				.get()
				.build();
			Call call3 = okHttpClient3.newCall(request3);
			Response response3 = call3.execute();


// 3.3获取手机号的返回结果
			String jsonStr3 = response3.body().string();
			System.out.println("获取手机号返回信息：" + jsonStr3);
			// The phone reply is parsed the same way getStudentPhone does it: state, then the
			// first element of the data array.
			JSONObject result3 = JSONUtil.parseObj(jsonStr3);
			Boolean state3 = result3.getBool("state");
// 3.4需要先获取data数组，在获取数组的第一个元素中的PORTAL_PERSON_MOBILE字段就是手机号
			if(state3){
				String dateStr3 = result3.getStr("data");
				JSONArray dataArray3 = JSONUtil.parseArray(dateStr3);
				if(CollectionUtil.isNotEmpty(dataArray3)){
					JSONObject data = JSONUtil.parseObj(dataArray3.get(0));
					String portalPersonMobile = data.getStr("PORTAL_PERSON_MOBILE");
					System.out.println("获取手机号返回信息：" + portalPersonMobile);
				}
			}

//4.再调用获取照片接口
// 4.1获取照片接口的请求是要用post请求提交，参数要写在url后面
			String getPhotoUrl = "http://203.0.113.10:8080/restcloud/api/pub.ecard/getTeacherPhotoBase64?code=2015000100";

			FormBody formBody3 = new FormBody.Builder().build();
			OkHttpClient okHttpClient4 = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();

			Request request4 = new Request.Builder()
				.url(getPhotoUrl)
				.addHeader("identitytoken",token)
				.post(formBody3)
				.build();
			Call call4 = okHttpClient4.newCall(request4);
			Response response4 = call4.execute();

// 4.3获取图片接口的返回结果
			String jsonStr4 = response4.body().string();
			System.out.println("获取照片返回信息：" + jsonStr4);

			// The photo reply's "data" is parsed as a single object rather than an array, and the
			// Base64 text is read from one of its fields.
			JSONObject result4 = JSONUtil.parseObj(jsonStr4);
			Boolean state4 = result4.getBool("state");
//4.4需要先获取data内容，在获取数据里面的teacherPhotoBase64字段就是照片的base64编码
			if(state4){
				String dateStr4 = result4.getStr("data");
				JSONObject data = JSONUtil.parseObj(dateStr4);
				if(CollectionUtil.isNotEmpty(data)){
					String photoBase64 = data.getStr("teacherPhotoBase64");
					System.out.println("获取照片返回信息" + photoBase64);
				}
			}
		}

	}
}
