/*
 * Stand-in server: the academic-affairs REST service (setting eams.api.config.host = <this server>/eams).
 * Login (form userName, password: standin.eams.user-name / standin.eams.password) gives an identitytoken
 * that the queries need in their header; the queries answer {state, data} from tables standin_eams_grade
 * (grades by student and term) and standin_eams_person (mobile and photo by student / teacher code).
 */
package org.springblade.standin.server.controller;

import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
@RequestMapping("/eams")
@RequiredArgsConstructor
public class EamsController {

	private static final String GRADE_COLUMNS = "stu_code stuCode, stu_name stuName, school_year schoolYear, semester, class_code classCode,"
		+ " class_name className, semester_credit_get semesterCreditGet, semester_failed_count semesterFailedCount, semester_gpa semesterGpa,"
		+ " semester_gpa_rank semesterGpaRank, gpa, required_course_count requiredCourseCount, required_course_passed_count requiredCoursePassedCount";

	private final JdbcTemplate jdbcTemplate;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	@Value("${standin.eams.user-name:eams}")
	private String userName;
	@Value("${standin.eams.password:eams}")
	private String password;

	private static Map<String, Object> answer(boolean state, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("state", state);
		m.put("data", data);
		return m;
	}

	@RequestMapping("/rest/core/auth/login")
	public Map<String, Object> login(@RequestParam("userName") String userName, @RequestParam("password") String password) {
		Map<String, Object> m = answer(this.userName.equals(userName) && this.password.equals(password), null);
		if ((Boolean) m.get("state")) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			m.put("identitytoken", token);
		} else {
			m.put("msg", "用户名或密码错误");
		}
		return m;
	}

	private boolean valid(String token) {
		return token != null && tokens.contains(token);
	}

	@RequestMapping({"/api/tch.grade/getGpaClassRank", "/api/tch.grade/getSemesterGpaClassRank"})
	public Map<String, Object> gpaClassRank(@RequestHeader(value = "identitytoken", required = false) String token, @RequestParam("stuCode") String stuCode,
											@RequestParam(value = "schoolYear", required = false) String schoolYear,
											@RequestParam(value = "semester", required = false) String semester) {
		if (!valid(token)) {
			return answer(false, null);
		}
		String sql = "select " + GRADE_COLUMNS + " from standin_eams_grade where stu_code = ?";
		List<Object> args = new ArrayList<>(List.of(stuCode));
		if (StringUtil.isNotBlank(schoolYear)) {
			sql += " and school_year = ?";
			args.add(schoolYear);
		}
		if (StringUtil.isNotBlank(semester)) {
			sql += " and semester = ?";
			args.add(semester);
		}
		return answer(true, jdbcTemplate.queryForList(sql + " order by school_year, semester", args.toArray()));
	}

	/** the required courses of the school year (e.g. 2020-2021): counts summed over its terms */
	@RequestMapping("/api/tch.grade/getReuiredCourseCount")
	public Map<String, Object> requiredCourseCount(@RequestHeader(value = "identitytoken", required = false) String token, @RequestParam("stuCode") String stuCode,
												   @RequestParam(value = "schoolYear", required = false) String schoolYear) {
		if (!valid(token)) {
			return answer(false, null);
		}
		String sql = "select stu_code stuCode, max(stu_name) stuName, " + (StringUtil.isBlank(schoolYear) ? "null" : "?") + " schoolYear,"
			+ " sum(required_course_count) requiredCourseCount, sum(required_course_passed_count) requiredCoursePassedCount"
			+ " from standin_eams_grade where stu_code = ?" + (StringUtil.isBlank(schoolYear) ? "" : " and school_year = ?") + " group by stu_code";
		List<Map<String, Object>> rows = StringUtil.isBlank(schoolYear) ? jdbcTemplate.queryForList(sql, stuCode)
			: jdbcTemplate.queryForList(sql, schoolYear, stuCode, schoolYear);
		return answer(true, rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0));
	}

	@RequestMapping("/rest/tch.studentInfor/studentInfor.query")
	public Map<String, Object> studentInfor(@RequestHeader(value = "identitytoken", required = false) String token, @RequestParam("studentCode") String studentCode) {
		if (!valid(token)) {
			return answer(false, null);
		}
		return answer(true, jdbcTemplate.queryForList("select code STUDENT_CODE, mobile PORTAL_PERSON_MOBILE from standin_eams_person where code = ?", studentCode));
	}

	@RequestMapping({"/api/pub.ecard/getPhotoBase64", "/api/pub.ecard/getTeacherPhotoBase64"})
	public Map<String, Object> photo(@RequestHeader(value = "identitytoken", required = false) String token, @RequestParam("code") String code) {
		if (!valid(token)) {
			return answer(false, null);
		}
		List<String> photos = jdbcTemplate.queryForList("select photo_base64 from standin_eams_person where code = ? and photo_base64 is not null", String.class, code);
		Map<String, Object> data = new LinkedHashMap<>();
		if (!photos.isEmpty()) {
			data.put("teacherPhotoBase64", photos.get(0));
		}
		return answer(!photos.isEmpty(), data);
	}
}
