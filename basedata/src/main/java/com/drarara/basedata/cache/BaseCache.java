/*
 * Provides static, cache-backed lookups of basedata records such as majors, classes, students,
 * teachers, regions, school calendar entries and app and server settings, each loaded through a
 * Feign client only when the cache has no value. Most methods pass a cache name, a key prefix from
 * CacheConstant and a key to CacheUtil.get, with a loader lambda that calls the matching client
 * and returns R.getData(). Clients are looked up lazily from the Spring context by private getters
 * and kept in shared static fields. The family, honor, certificate, train, scientific and course
 * lists are cached as JSONArray and turned back into typed lists on each read. Three import maps
 * bypass CacheUtil and are kept in Redis hashes through BladeRedis directly.
 */
package com.drarara.basedata.cache;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.basedata.feign.IMajorDirectionClient;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.feign.IStudentEduClient;
import com.drarara.basedata.feign.IStudentEnrolClient;
import com.drarara.basedata.feign.IStudentExpandClient;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.feign.IStudentInternClient;
import com.drarara.basedata.feign.IStudentPaperClient;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.feign.IStudentPreHonorClient;
import com.drarara.basedata.feign.IStudentSocialClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.basedata.feign.IStudentTrainClient;
import com.drarara.basedata.feign.IStudentWorkClient;
import com.drarara.basedata.feign.ISysAppServerClient;
import com.drarara.basedata.feign.ITeacherCertificateClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.feign.ITeacherCourseClient;
import com.drarara.basedata.feign.ITeacherHonorClient;
import com.drarara.basedata.feign.ITeacherPhotoClient;
import com.drarara.basedata.feign.ITeacherScientificClient;
import com.drarara.basedata.feign.ITeacherTrainClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictSysAndBizCache;
import com.drarara.basedata.excel.utils.RedisCacheUtils;

/**
 * Holds only static members and is used without an instance; every field is private static and
 * every public method is static.
 */
public class BaseCache {

	/**
	 * Each client field starts null and is filled on first use by its private getter below, so
	 * methods read the clients only through those getters; reading a field directly before its
	 * getter has run would give null.
	 */
	private static IMajorClient majorClient;
	private static IMajorDirectionClient majorDirectionClient;
	private static IAreasClient areasClient;
	private static IClassClient classClient;
	private static IClassTeacherClient classTeacherClient;
	private static ITeacherPhotoClient teacherPhotoClient;
	private static IStudentClient studentClient;
	private static IStudentPhotoClient studentPhotoClient;
	private static IStudentConnectionClient studentConnectionClient;
	private static IStudentSubInfoClient studentSubInfoClient;
	private static IStudentFamilyClient studentFamilyClient;
	private static IStudentEconomicsClient studentEconomicsClient;
	private static IStudentInternClient studentInternClient;
	private static IStudentEduClient studentEduClient;
	private static IStudentTrainClient studentTrainClient;
	private static IStudentWorkClient studentWorkClient;
	private static IStudentPaperClient studentPaperClient;
	private static IStudentSocialClient studentSocialClient;
	private static IStudentPreHonorClient studentPreHonorClient;
	private static IStudentExpandClient studentExpandClient;
	private static ISysAppServerClient sysServerClient;
	private static IProvinceCityCountyClient provinceCityCountyClient;
	private static ISchoolCalendarClient schoolCalendarClient;
	private static IStudentEnrolClient studentEnrolClient;
	private static ITeacherClient teacherClient;
	private static ITeacherCertificateClient teacherCertificateClient;
	private static ITeacherHonorClient teacherHonorClient;
	private static ITeacherScientificClient teacherScientificClient;
	private static ITeacherTrainClient teacherTrainClient;
	private static ITeacherCourseClient teacherCourseClient;

	/**
	 * Looks the bean up in the Spring context on the first call and reuses the stored reference
	 * afterwards. The first call must therefore come after SpringUtil has the application context.
	 * The check and the assignment are not synchronized, so concurrent first calls may each
	 * perform the lookup and assign the field. Every getter below follows this same shape.
	 */
	private static IStudentClient getStudentClient() {
		if (studentClient == null) {
			studentClient = SpringUtil.getBean(IStudentClient.class);
		}
		return studentClient;
	}

	private static IStudentSubInfoClient getStudentSubInfoClient() {
		if (studentSubInfoClient == null) {
			studentSubInfoClient = SpringUtil.getBean(IStudentSubInfoClient.class);
		}
		return studentSubInfoClient;
	}

	private static IStudentFamilyClient getStudentFamilyClient() {
		if (studentFamilyClient == null) {
			studentFamilyClient = SpringUtil.getBean(IStudentFamilyClient.class);
		}
		return studentFamilyClient;
	}

	private static IStudentEconomicsClient getStudentEconomicsClient() {
		if (studentEconomicsClient == null) {
			studentEconomicsClient = SpringUtil.getBean(IStudentEconomicsClient.class);
		}
		return studentEconomicsClient;
	}

	private static IStudentConnectionClient getStudentConnectionClient() {
		if (studentConnectionClient == null) {
			studentConnectionClient = SpringUtil.getBean(IStudentConnectionClient.class);
		}
		return studentConnectionClient;
	}

	private static IStudentPhotoClient getStudentPhotoClient() {
		if (studentPhotoClient == null) {
			studentPhotoClient = SpringUtil.getBean(IStudentPhotoClient.class);
		}
		return studentPhotoClient;
	}

	private static IStudentInternClient getStudentInternClient() {
		if (studentInternClient == null) {
			studentInternClient = SpringUtil.getBean(IStudentInternClient.class);
		}
		return studentInternClient;
	}

	private static IStudentEduClient getStudentEduClient() {
		if (studentEduClient == null) {
			studentEduClient = SpringUtil.getBean(IStudentEduClient.class);
		}
		return studentEduClient;
	}

	private static IStudentTrainClient getStudentTrainClient() {
		if (studentTrainClient == null) {
			studentTrainClient = SpringUtil.getBean(IStudentTrainClient.class);
		}
		return studentTrainClient;
	}

	private static IStudentWorkClient getStudentWorkClient() {
		if (studentWorkClient == null) {
			studentWorkClient = SpringUtil.getBean(IStudentWorkClient.class);
		}
		return studentWorkClient;
	}

	private static IStudentPaperClient getStudentPaperClient() {
		if (studentPaperClient == null) {
			studentPaperClient = SpringUtil.getBean(IStudentPaperClient.class);
		}
		return studentPaperClient;
	}

	private static IStudentSocialClient getStudentSocialClient() {
		if (studentSocialClient == null) {
			studentSocialClient = SpringUtil.getBean(IStudentSocialClient.class);
		}
		return studentSocialClient;
	}

	private static IStudentPreHonorClient getStudentPreHonorClient() {
		if (studentPreHonorClient == null) {
			studentPreHonorClient = SpringUtil.getBean(IStudentPreHonorClient.class);
		}
		return studentPreHonorClient;
	}

	private static IStudentExpandClient getStudentExpandClient() {
		if (studentExpandClient == null) {
			studentExpandClient = SpringUtil.getBean(IStudentExpandClient.class);
		}
		return studentExpandClient;
	}

	private static IMajorClient getMajorClient() {
		if (majorClient == null) {
			majorClient = SpringUtil.getBean(IMajorClient.class);
		}
		return majorClient;
	}

	private static IMajorDirectionClient getMajorDirectionClient() {
		if (majorDirectionClient == null) {
			majorDirectionClient = SpringUtil.getBean(IMajorDirectionClient.class);
		}
		return majorDirectionClient;
	}

	private static IAreasClient getAreaClient() {
		if (areasClient == null) {
			areasClient = SpringUtil.getBean(IAreasClient.class);
		}
		return areasClient;
	}

	private static IClassClient getClassClient() {
		if (classClient == null) {
			classClient = SpringUtil.getBean(IClassClient.class);
		}
		return classClient;
	}

	private static IClassTeacherClient getClassTeacherClient() {
		if (classTeacherClient == null) {
			classTeacherClient = SpringUtil.getBean(IClassTeacherClient.class);
		}
		return classTeacherClient;
	}

	private static ITeacherPhotoClient getTeacherPhotoClient() {
		if (teacherPhotoClient == null) {
			teacherPhotoClient = SpringUtil.getBean(ITeacherPhotoClient.class);
		}
		return teacherPhotoClient;
	}

	/**
	 * This one client serves all server and app lookups further down: menu ids, rely ids and
	 * names, role ids, and server ids and names.
	 */
	private static ISysAppServerClient getSysServerClient() {
		if (sysServerClient == null) {
			sysServerClient = SpringUtil.getBean(ISysAppServerClient.class);
		}
		return sysServerClient;
	}

	private static IProvinceCityCountyClient getProvinceCityCountyClient() {
		if (provinceCityCountyClient == null) {
			provinceCityCountyClient = SpringUtil.getBean(IProvinceCityCountyClient.class);
		}
		return provinceCityCountyClient;
	}

	private static ISchoolCalendarClient getSchoolCalendarClient() {
		if (schoolCalendarClient == null) {
			schoolCalendarClient = SpringUtil.getBean(ISchoolCalendarClient.class);
		}
		return schoolCalendarClient;
	}

	private static IStudentEnrolClient getStudentEnrolClient() {
		if (studentEnrolClient == null) {
			studentEnrolClient = SpringUtil.getBean(IStudentEnrolClient.class);
		}
		return studentEnrolClient;
	}

	/**
	 * 教师基础服务客户端
	 *
	 * @return
	 */
	private static ITeacherClient getTeacherClient() {
		// In this class the teacher base client is called only by getTeacherMapNoToTeacher, when
		// the teacher hash is not yet in Redis.
		if (teacherClient == null) {
			teacherClient = SpringUtil.getBean(ITeacherClient.class);
		}
		return teacherClient;
	}

	/**
	 * 教师资格证 服务客户端
	 *
	 * @return
	 */
	private static ITeacherCertificateClient getTeacherCertificateClient() {
		if (teacherCertificateClient == null) {
			teacherCertificateClient = SpringUtil.getBean(ITeacherCertificateClient.class);
		}
		return teacherCertificateClient;
	}

	/**
	 * 教师荣誉服务 客户端
	 *
	 * @return
	 */
	private static ITeacherHonorClient getTeacherHonorClient() {
		if (teacherHonorClient == null) {
			teacherHonorClient = SpringUtil.getBean(ITeacherHonorClient.class);
		}
		return teacherHonorClient;
	}

	/**
	 * 教师科研服务 客户端
	 *
	 * @return
	 */
	private static ITeacherScientificClient getTeacherScientificClient() {
		if (teacherScientificClient == null) {
			teacherScientificClient = SpringUtil.getBean(ITeacherScientificClient.class);
		}
		return teacherScientificClient;
	}

	/**
	 * 教师培训 服务 客户端
	 *
	 * @return
	 */
	private static ITeacherTrainClient getTeacherTrainClient() {
		if (teacherTrainClient == null) {
			teacherTrainClient = SpringUtil.getBean(ITeacherTrainClient.class);
		}
		return teacherTrainClient;
	}

	/**
	 * 教师任课情况 服务 客户端
	 *
	 * @return
	 */
	private static ITeacherCourseClient getTeacherCourseClient() {
		if (teacherCourseClient == null) {
			teacherCourseClient = SpringUtil.getBean(ITeacherCourseClient.class);
		}
		return teacherCourseClient;
	}

	/**
	 * 根据专业id 获取专业
	 *
	 * @param majorId
	 * @return
	 */
	public static Major getMajor(final Long majorId) {
		// On a cache hit the stored Major is returned without a remote call; on a miss the lambda
		// runs and only the data payload of the R response is used as the value. Majors and major
		// names share MAJOR_ALL_CACHE but use different prefixes, MAJOR_ID and MAJOR_NAME_ID, so
		// one majorId maps to two separate entries, each filled by its own remote call.
		return (Major) CacheUtil.get(CacheConstant.MAJOR_ALL_CACHE, CacheConstant.MAJOR_ID, majorId, () -> {
			R<Major> result = getMajorClient().getMajorById(majorId);
			return result.getData();
		});
	}


	public static String getMajorName(final Long majorId) {
		// The name is loaded through its own client call, so it can be served even when no full
		// Major entry for this id has been loaded.
		return (String) CacheUtil.get(CacheConstant.MAJOR_ALL_CACHE, CacheConstant.MAJOR_NAME_ID, majorId, () -> {
			R<String> result = getMajorClient().getMajorName(majorId);
			return result.getData();
		});
	}

	public static String getMajordirectionName(Long directionId) {
		// The key is the direction id under MAJOR_DIRECTION_NAME_ID, and the loader calls the
		// major-direction client rather than the class client.
		return (String) CacheUtil.get(CacheConstant.MAJOR_DIRECTION_ALL_CACHE, CacheConstant.MAJOR_DIRECTION_NAME_ID, directionId, () -> {
			R<String> result = getMajorDirectionClient().getMajordirectionName(directionId);
			return result.getData();

		});
	}

	public static String getAreaName(final Long areaId) {
		return (String) CacheUtil.get(CacheConstant.AREA_ALL_CACHE, CacheConstant.AREA_NAME_ID, areaId, () -> {
			R<String> result = getAreaClient().getAreasName(areaId);
			return result.getData();
		});
	}

	public static String getClassName(final Long classId) {
		// Class names and Class entities share CLASS_ALL_CACHE under different prefixes, in the
		// same way as majors, so loading one does not fill the other.
		return (String) CacheUtil.get(CacheConstant.CLASS_ALL_CACHE, CacheConstant.CLASS_NAME_ID, classId, () -> {
			R<String> result = getClassClient().getClassName(classId);
			return result.getData();
		});
	}

	/**
	 * The return type is fully qualified because the simple name Class in this file means
	 * java.lang.Class. This static getClass(Long) overloads Object.getClass() rather than
	 * overriding it, since the parameter lists differ.
	 */
	public static com.drarara.basedata.entity.Class getClass(final Long classId) {
		return (com.drarara.basedata.entity.Class) CacheUtil.get(CacheConstant.CLASS_ALL_CACHE, CacheConstant.CLASS_ID, classId, () -> {
			R<com.drarara.basedata.entity.Class> result = getClassClient().getClassById(classId);
			return result.getData();
		});
	}

	/**
	 * 根据ID 查询方向名称
	 *
	 * @param studentId
	 * @return
	 */
	public static String getDirectionName(final Long studentId) {
		// The given id is used both as the cache key under DIRECTION_NAME_ID and as the argument
		// to the class client's getDirectionName. These entries sit in MAJOR_DIRECTION_ALL_CACHE
		// next to those of getMajordirectionName, but under another prefix.
		return (String) CacheUtil.get(CacheConstant.MAJOR_DIRECTION_ALL_CACHE, CacheConstant.DIRECTION_NAME_ID, studentId, () -> {
			R<String> result = getClassClient().getDirectionName(studentId);
			return result.getData();

		});
	}

	/**
	 * 获得班级的辅导员
	 *
	 * @param classId
	 * @return
	 */
	public static String getTeacherName(final Long classId) {
		return (String) CacheUtil.get(CacheConstant.CLASSES_TEACHER_ALL_CACHE, CacheConstant.TEACHER_NAME_ID, classId, () -> {
			// The Long id is sent as a string built by concatenation, so a null classId would
			// reach the remote call as the text "null"; the cache key stays the Long.
			R<String> result = getClassTeacherClient().getTeacherNameByClassId(classId + "");
			return result.getData();
		});
	}

	/**
	 * 根据班级ID 获取班级辅导员姓名
	 *
	 * @param classId
	 * @return
	 */
	public static String getInstructorNames(final Long classId) {
		// Shares CLASSES_TEACHER_ALL_CACHE with getTeacherName but uses INSTRUCTOR_NAME_ID, so for
		// the same classId the single name and the joined list are two independent entries.
		return (String) CacheUtil.get(CacheConstant.CLASSES_TEACHER_ALL_CACHE, CacheConstant.INSTRUCTOR_NAME_ID, classId, () -> {
			R<List<String>> result = getClassTeacherClient().getInstructorNamesByClassId(classId + "");
			// Builds a comma-separated list and then removes the last comma: for ["A","B"] the
			// builder holds "A,B,", lastIndexOf returns 3, and deleting that character leaves
			// "A,B". When the data is null or empty nothing is appended, and the loader returns
			// the empty string rather than null.
			StringBuilder name = new StringBuilder();
			if (result.getData() != null && result.getData().size() > 0) {
				result.getData().forEach(str -> name.append(str).append(","));
				int i = name.lastIndexOf(",");
				name.deleteCharAt(i);
			}
			return name.toString();
		});
	}

	/**
	 * 根据teacherId获取teacherPhoto
	 *
	 * @param teacherId
	 * @return
	 */
	public static TeacherPhoto getTeacherPhoto(final Long teacherId) {
		// Teacher photos live in TEACHER_ALL_CACHE next to the teacher list entries further down,
		// each kind under its own prefix and keyed by teacherId.
		return (TeacherPhoto) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_PHOTO_ID, teacherId, () -> {
			R<TeacherPhoto> result = getTeacherPhotoClient().getTeacherPhoto(teacherId);
			return result.getData();
		});
	}

	/**
	 * 基础学生信息
	 *
	 * @param studentId
	 * @return
	 */
	public static Student getBaseStudentById(Long studentId) {
		return (Student) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_BASE_ID, studentId, () -> {
			// The id goes to the student client as a string made by concatenation, while the cache
			// key remains the Long under STUDENT_BASE_ID.
			R<Student> result = getStudentClient().getBaseStudentById(studentId + "");
			return result.getData();
		});
	}

	/**
	 * 根据studentId获取studentPhoto
	 */
	public static StudentPhoto getStudentPhoto(final Long studentId) {
		return (StudentPhoto) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_PHOTO_ID, studentId, () -> {
			R<StudentPhoto> r = getStudentPhotoClient().getStudentPhoto(studentId);
			return r.getData();
		});
	}

	/**
	 * 根据studentId和照片类型获取学生照片
	 */
	public static String getStudentPhotoByType(final Long studentId, String photoType) {
		// Uses the same STUDENT_PHOTO_ID prefix as getStudentPhoto but a composite key of the id,
		// a colon and the type. Student 42 with type "1" is stored under "42:1", apart from the
		// plain key 42 used for the StudentPhoto object; a null photoType gives the key "42:null".
		return (String) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_PHOTO_ID, studentId + ":" + photoType, () -> {
			R<String> r = getStudentPhotoClient().getStudentPhotoByPhotoType(studentId, photoType);
			return r.getData();
		});
	}

	/**
	 * 根据studentID 获取联系方式信息
	 *
	 * @param studentId
	 * @return
	 */
	public static StudentConnection getStudentConnection(final Long studentId) {
		return (StudentConnection) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_CONNECTION_ID, studentId, () -> {
			R<StudentConnection> r = getStudentConnectionClient().getStudentConnection(studentId);
			return r.getData();
		});
	}

	/**
	 * studentId获取StudentSubInfo
	 */
	public static StudentSubinfo getStudentSubInfo(final Long studentId) {
		return (StudentSubinfo) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_SUB_INFO_ID, studentId, () -> {
			R<StudentSubinfo> result = getStudentSubInfoClient().getStudentSubInfo(studentId);
			return result.getData();
		});
	}

	/**
	 * 根据studentId学生拓展信息
	 */
	public static StudentExpand getStudentExpand(final Long studentId) {
		return (StudentExpand) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_EXPAND_ID, studentId, () -> {
			R<StudentExpand> r = getStudentExpandClient().getStudentExpand(studentId);
			return r.getData();
		});
	}

	/**
	 * 学生经济信息
	 *
	 * @param studentId
	 * @param year
	 * @return
	 */
	public static StudentEconomicsVO getStudentEconomics(Long studentId, String year) {
		// Entries are kept per student and year with keys shaped "studentId:year", so each year's
		// economics data is loaded and cached separately.
		return (StudentEconomicsVO) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_ECONOMICS_ID, studentId + ":" + year, () -> {
			R<StudentEconomicsVO> r = getStudentEconomicsClient().getStudentEconomics(studentId, year);
			return r.getData();
		});
	}

	/**
	 * 获取最近的学生经济信息
	 *
	 * @param studentId
	 * @return
	 */
	public static StudentEconomicsVO getStudentEconomicsLast(Long studentId) {
		// Uses its own prefix with the bare studentId as key. Nothing in this class updates this
		// entry when getStudentEconomics loads data for another year.
		return (StudentEconomicsVO) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_ECONOMICS_LAST_ID, studentId, () -> {
			R<StudentEconomicsVO> r = getStudentEconomicsClient().getStudentEconomicsLast(studentId);
			return r.getData();
		});
	}

	/**
	 * 根据学生id，查询学生的家庭信息
	 *
	 * @param studentId
	 * @return
	 */
	public static List<StudentFamily> getStudentFamilyList(Long studentId) {
		// Caches a hutool JSONArray instead of the list itself. The loader turns an empty or null
		// service result into null, so this method returns null, not an empty list, when the
		// student has no family records, and callers must check for null before iterating.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_FAMILY_STUDENT_ID, studentId, () -> {
			R<List<StudentFamily>> studentFamilyList = getStudentFamilyClient().getStudentFamilyList(studentId);
			List<StudentFamily> data = studentFamilyList.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});
		if (jsonArray == null) {
			return null;
		}
		// Each call converts the cached array into new StudentFamily objects, so changes a caller
		// makes to the returned list or its elements are not seen by the cached array.
		return JSONUtil.toList(jsonArray, StudentFamily.class);
	}

	/**
	 * 学生实习信息
	 *
	 * @param studentId
	 * @return
	 */
	public static List<StudentIntern> getStudentInternList(Long studentId) {
		// Unlike the family list, the intern list is cached as the List the service returns and
		// cast back without a check. An empty list passes through as is instead of being mapped to
		// null.
		return (List<StudentIntern>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_INTERN_STUDENT_ID, studentId, () -> {
			R<List<StudentIntern>> r = getStudentInternClient().getStudentInternList(studentId);
			return r.getData();
		});
	}

	/**
	 * 根据studentId获取学生学历信息
	 */
	public static List<StudentEdu> getStudentEduList(final Long studentId) {
		// The edu, train, work, paper, social and pre-honor lookups in this block follow the
		// intern pattern: the service list is cached under its own STUDENT_ALL_CACHE prefix with
		// no JSON round trip.
		return (List<StudentEdu>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_EDU_STUDENT_ID, studentId, () -> {
			R<List<StudentEdu>> r = getStudentEduClient().getStudentEduList(studentId);
			return r.getData();
		});
	}

	/**
	 * 根据studentId获取学生培训信息
	 */
	public static List<StudentTrain> getStudentTrainList(final Long studentId) {
		return (List<StudentTrain>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_TRAIN_STUDENT_ID, studentId, () -> {
			R<List<StudentTrain>> r = getStudentTrainClient().getStudentTrainList(studentId);
			return r.getData();
		});
	}

	/**
	 * 根据studentId获取学生工作信息
	 */
	public static List<StudentWork> getStudentWorkList(final Long studentId) {
		return (List<StudentWork>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_WORK_STUDENT_ID, studentId, () -> {
			R<List<StudentWork>> r = getStudentWorkClient().getStudentWorkList(studentId);
			return r.getData();
		});
	}

	/**
	 * 学生论文信息
	 *
	 * @param studentId
	 * @return
	 */
	public static List<StudentPaper> getStudentPaperList(Long studentId) {
		return (List<StudentPaper>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_PAPER_STUDENT_ID, studentId, () -> {
			R<List<StudentPaper>> r = getStudentPaperClient().getStudentPaperList(studentId);
			return r.getData();
		});
	}

	/**
	 * 学生社会关系信息
	 *
	 * @param studentId
	 * @return
	 */
	public static List<StudentSocial> getStudentSocialList(Long studentId) {
		return (List<StudentSocial>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_SOCIAL_STUDENT_ID, studentId, () -> {
			R<List<StudentSocial>> r = getStudentSocialClient().getStudentSocialList(studentId);
			return r.getData();
		});
	}

	/**
	 * 学生荣誉和奖惩信息
	 *
	 * @param studentId
	 * @return
	 */
	public static List<StudentPreHonor> getStudentPreHonorList(Long studentId) {
		return (List<StudentPreHonor>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_PRE_HONOR_STUDENT_ID, studentId, () -> {
			R<List<StudentPreHonor>> r = getStudentPreHonorClient().getStudentPreHonorList(studentId);
			return r.getData();
		});
	}

	/**
	 * 获取学生学号和studentCache信息
	 *
	 * @return
	 */
	public static Map<String, StudentCache> getStudentMapNoToStudent(String tenantId) {
		// Bypasses CacheUtil and works on one Redis hash. If the hash key exists, all its fields
		// are read and returned; otherwise the full number-to-student map for tenantId is fetched,
		// written with hMset and returned. The hash key IMPORT_STUDENT_NO_STUDENT is fixed, so
		// tenantId only shapes the load when the hash is absent, and later calls return whatever
		// hash is already stored. No expiry is set here.
		BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		if(bladeRedis.exists(CacheConstant.IMPORT_STUDENT_NO_STUDENT)){
			Map<String, StudentCache> map = bladeRedis.hGetAll(CacheConstant.IMPORT_STUDENT_NO_STUDENT);
			return map;
		}else {
			// On this path the caller gets the map object returned by the service, not a read-back
			// of the hash; later calls get the map as read from Redis by hGetAll.
			R<Map<String, StudentCache>> result = getStudentClient().getStudentNoToStudent(tenantId);
			Map<String, StudentCache> map = result.getData();
			bladeRedis.hMset(CacheConstant.IMPORT_STUDENT_NO_STUDENT,map);
			return map;
		}
	}

	/**
	 * 获取所有学生学号和studentId
	 *
	 * @return
	 */
	public static Map<String, Long> getAllStudentNoAndId(String tenantId) {
		// The tenantId argument itself is the cache key, so each tenant's student-number-to-id map
		// is a separate entry under STUDENT_ALL_NO_TO_ID.
		return (Map<String, Long>) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_ALL_NO_TO_ID, tenantId, () -> {
			R<Map<String, Long>> result = getStudentClient().getAllStudentNoAndId(tenantId);
			return result.getData();
		});
	}

	public static int getStudentNumByClassId(Long classId) {
		// A null id or -1 skips the lookup and returns 0. The null check must come first, because
		// classId != -1 unboxes the Long and would throw on null.
		if (classId != null && classId != -1) {
			// The count is cached as a String and parsed back. A service result of 35 is stored as
			// "35" and returned as 35; a null result makes the loader return null.
			String i = (String) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_NUM_ClASS_ID, classId, () -> {
				R<Integer> result = getStudentClient().getStudentNumByClassId(classId);
				return result.getData() == null ? null : result.getData() + "";
			});
			// A missing count from the service is returned as 0.
			return i == null ? 0 : Integer.parseInt(i);
		}
		return 0;
	}

	/**
	 * 根据服务id获取服务下的菜单id
	 *
	 * @param serverId
	 * @return
	 */

	public static String getServerMenuIds(final Long serverId) {
		// Caches the menu id string per serverId under SERVER_MENU_ID. The next three lookups use
		// the same SYS_SERVER_ALL_CACHE with their own prefixes (SERVER_RELY_ID, SERVER_RELY_NAME,
		// SERVER_ROLE_ID), so each value is loaded by its own client call.
		return (String) CacheUtil.get(CacheConstant.SYS_SERVER_ALL_CACHE, CacheConstant.SERVER_MENU_ID, serverId, () -> {
			R<String> result = getSysServerClient().getMenuIds(serverId);
			return result.getData();
		});
	}

	/**
	 * 获取服务对应所依赖服务的serverId
	 *
	 * @param serverId
	 * @return
	 */

	public static String getServerRelyIds(final Long serverId) {
		return (String) CacheUtil.get(CacheConstant.SYS_SERVER_ALL_CACHE, CacheConstant.SERVER_RELY_ID, serverId, () -> {
			R<String> result = getSysServerClient().getRelyIds(serverId);
			return result.getData();
		});
	}

	/**
	 * 获取服务对应所依赖服务的名称
	 *
	 * @param serverId
	 * @return
	 */

	public static String getServerRelyNames(final Long serverId) {
		return (String) CacheUtil.get(CacheConstant.SYS_SERVER_ALL_CACHE, CacheConstant.SERVER_RELY_NAME, serverId, () -> {
			R<String> result = getSysServerClient().getRelyNames(serverId);
			return result.getData();
		});
	}

	/**
	 * 获取服务对应的角色id
	 *
	 * @param serverId
	 * @return
	 */

	public static String getServerRoleIds(final Long serverId) {
		return (String) CacheUtil.get(CacheConstant.SYS_SERVER_ALL_CACHE, CacheConstant.SERVER_ROLE_ID, serverId, () -> {
			R<String> result = getSysServerClient().getServerRoleIds(serverId);
			return result.getData();
		});
	}

	/**
	 * 获取应用对应服务的serverId
	 *
	 * @param appId
	 * @return
	 */

	public static String getAppServerIds(final Long appId) {
		// App-level lookups are keyed by appId in SYS_APP_ALL_CACHE, apart from the per-server
		// cache above, though both go through the same client.
		return (String) CacheUtil.get(CacheConstant.SYS_APP_ALL_CACHE, CacheConstant.APP_SERVER_ID, appId, () -> {
			R<String> result = getSysServerClient().getServerIds(appId);
			return result.getData();
		});
	}

	/**
	 * 获取应用对应服务的名称
	 *
	 * @param appId
	 * @return
	 */

	public static String getAppServerNames(final Long appId) {
		return (String) CacheUtil.get(CacheConstant.SYS_APP_ALL_CACHE, CacheConstant.APP_SERVER_NAME, appId, () -> {
			R<String> result = getSysServerClient().getServerNames(appId);
			return result.getData();
		});
	}

	/**
	 * 根据省市县编码获取 省市县名
	 *
	 * @param codes
	 * @return
	 */
	public static String getProvinceCityCountyName(final String codes) {
		// The codes string is used exactly as given, both as the key and as the remote argument,
		// so a differently written string for the same places creates a separate entry.
		return (String) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_CITY_COUNTY_NAME_CODE, codes, () -> {
			R<String> result = getProvinceCityCountyClient().getNamesByCodes(codes);
			return result.getData();
		});
	}

	/**
	 * 根据省、市编码获取 省、市 名称
	 *
	 * @param codes
	 * @return
	 */
	public static String getProvinceCityName(final String codes) {
		return (String) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_CITY_NAME_CODE, codes, () -> {
			R<String> result = getProvinceCityCountyClient().getProvinceCityName(codes);
			return result.getData();
		});
	}

	/**
	 * 根据code获取名称
	 *
	 * @param code
	 * @return
	 */
	public static String getRegionNameByCode(final String code) {
		// Resolves a single code, while the two methods above take a codes string; all three share
		// PROVINCE_CITY_COUNTY_ALL_CACHE under different prefixes.
		return (String) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.REGION_NAME_BY_CODE, code, () -> {
			R<String> result = getProvinceCityCountyClient().getRegionNameByCode(code);
			return result.getData();
		});
	}


	/**
	 * 获取当前学期
	 *
	 * @return
	 */
	public static SchoolCalendar getNowSchoolTerm() {
		// The fixed key "one" makes this one entry under SCHOOL_CALENDAR_NOW: after the first load
		// the cached current term is returned until that entry leaves the cache, with no date
		// check in this method.
		return (SchoolCalendar) CacheUtil.get(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE, CacheConstant.SCHOOL_CALENDAR_NOW, "one", () -> {
			R<SchoolCalendar> result = getSchoolCalendarClient().getNowSchoolTerm();
			return result.getData();
		});
	}

	/**
	 * 获取学年的字典Map
	 *
	 * @return
	 */
	public static Map<String, String> getSchoolYearMap(String tenantId) {
		// Shares the SCHOOL_CALENDAR_NOW prefix with getNowSchoolTerm and getSemesterMap and
		// differs from them only by the fixed key "school_year_map". The tenantId argument reaches
		// the loader but is not part of the key, so once an entry exists it is returned whatever
		// tenantId is passed.
		return (Map<String, String>) CacheUtil.get(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE, CacheConstant.SCHOOL_CALENDAR_NOW, "school_year_map", () -> {
			R<Map<String, String>> result = getSchoolCalendarClient().getSchoolYearMap(tenantId);
			return result.getData();
		});
	}

	/**
	 * 获取学期的字典Map
	 *
	 * @return
	 */
	public static Map<String, String> getSemesterMap(String tenantId) {
		// Same layout as getSchoolYearMap, told apart by the fixed key "semester_map" under the
		// same prefix.
		return (Map<String, String>) CacheUtil.get(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE, CacheConstant.SCHOOL_CALENDAR_NOW, "semester_map", () -> {
			R<Map<String, String>> result = getSchoolCalendarClient().getSemesterMap(tenantId);
			return result.getData();
		});
	}

	/**
	 * 根据编号获得学年
	 *
	 * @param code
	 * @return
	 */
	public static String getSchoolYearStrByCode(final String code) {
		// Caches one label per code. On a miss it fetches the whole school-year map for the tenant
		// taken from AuthUtil, not from a parameter, and keeps only the entry for code; this map
		// is not stored in the "school_year_map" entry.
		return (String) CacheUtil.get(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE, CacheConstant.SCHOOL_YEAR_CODE, code, () -> {
			R<Map<String, String>> result = getSchoolCalendarClient().getSchoolYearMap(AuthUtil.getTenantId());
			// A null map gives "", while a code missing from a non-null map gives null from
			// Map.get, so the two cases return different values. Each distinct code costs its own
			// full map fetch the first time it is asked for.
			if (result.getData() != null) return result.getData().get(code);
			else return "";
		});
	}

	/**
	 * 根据编号获得学期
	 *
	 * @param code
	 * @return
	 */
	public static String getSemesterStrByCode(final String code) {
		// Mirrors getSchoolYearStrByCode with the semester map, the SEMESTER_CODE prefix and the
		// same "" versus null outcomes.
		return (String) CacheUtil.get(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE, CacheConstant.SEMESTER_CODE, code, () -> {
			R<Map<String, String>> result = getSchoolCalendarClient().getSemesterMap(AuthUtil.getTenantId());
			if (result.getData() != null) return result.getData().get(code);
			else return "";
		});
	}

	/**
	 * 获取所有省的value
	 *
	 * @return
	 */
	public static List<String> getProvinceValList() {
		// The fixed key "all" holds one list shared by every caller; the three lookups below use
		// the same "all" key under different prefixes.
		return (List<String>) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_VAL_LIST, "all", () -> {
			R<List<String>> result = getProvinceCityCountyClient().getProvinceValList();
			return result.getData();
		});

	}

	/**
	 * 获取所有省市的value
	 *
	 * @return
	 */
	public static List<String> getProvinceCityValList() {
		return (List<String>) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_CITY_VAL_LIST, "all", () -> {
			R<List<String>> result = getProvinceCityCountyClient().getProvinceCityValList();
			return result.getData();
		});

	}

	/**
	 * 获取所有省的 code-name 集合
	 *
	 * @return
	 */
	public static Map<String, String> getProvinceValKeyMap() {
		return (Map<String, String>) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_VAL_KEY_MAP, "all", () -> {
			R<Map<String, String>> result = getProvinceCityCountyClient().getProvinceValKeyMap();
			return result.getData();
		});

	}

	/**
	 * 获取所有省市的 code-name 集合
	 *
	 * @return
	 */
	public static Map<String, String> getProvinceCityValKeyMap() {
		return (Map<String, String>) CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.PROVINCE_CITY_VAL_KEY_MAP, "all", () -> {
			R<Map<String, String>> result = getProvinceCityCountyClient().getProvinceCityValKeyMap();
			return result.getData();
		});

	}

	/**
	 * 根据字典code 获得对应字典key所在位置 列表名称
	 *
	 * @return
	 */
	public static String getDictSysAndBiz(String code, String keys) {
		// StrUtil.hasBlank is true when either argument is null, empty or only whitespace, so such
		// input returns "" without calling DictSysAndBizCache. This method adds no caching of its
		// own.
		if (StrUtil.hasBlank(code, keys)) return "";
		return DictSysAndBizCache.getDictSysAndBiz(code, keys);
	}

	/**
	 * 根据学生id获取入学信息表信息
	 *
	 * @param studentId
	 * @return
	 */
	public static StudentEnrol getStudentEnrol(final Long studentId) {
		return (StudentEnrol) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_ENROL_ID, studentId, () -> {
			R<StudentEnrol> result = getStudentEnrolClient().getStudentEnrol(studentId);
			return result.getData();
		});
	}

	/**
	 * 获取教师工号和teacherCache的Map
	 *
	 * @param tenantId
	 * @return
	 */
	public static Map<String, TeacherCache> getTeacherMapNoToTeacher(String tenantId) {

		// Same Redis-hash pattern as getStudentMapNoToStudent, with the fixed hash key
		// IMPORT_TEACHER_NO_TEACHER: tenantId matters only when the hash is absent, no expiry is
		// set, and the first caller gets the service's map itself.
		BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		if(bladeRedis.exists(CacheConstant.IMPORT_TEACHER_NO_TEACHER)){
			Map<String, TeacherCache> map = bladeRedis.hGetAll(CacheConstant.IMPORT_TEACHER_NO_TEACHER);
			return map;
		}else {
			R<Map<String, TeacherCache>> result = getTeacherClient().getTeacherMapNoToTeacher(tenantId);
			Map<String, TeacherCache> data = result.getData();
			bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER,data);
			return data;
		}
	}

	/**
	 * 根据teacherId获取教师荣誉信息
	 */
	public static List<TeacherHonor> getTeacherHonorList(final Long teacherId) {
		// Uses the JSONArray round trip from getStudentFamilyList, so a teacher with no honor
		// records gets null back, and each call builds new TeacherHonor objects from the cached
		// array.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_HONOR_TEACHER_ID, teacherId, () -> {
			R<List<TeacherHonor>> res = getTeacherHonorClient().getTeacherHonorList(teacherId);
			List<TeacherHonor> data = res.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});
		if (jsonArray == null) {
			return null;
		}
		return JSONUtil.toList(jsonArray, TeacherHonor.class);
	}

	/**
	 * 根据teacherId获取教师资格证信息
	 */
	public static List<TeacherCertificate> getTeacherCertificateList(final Long teacherId) {
		// As with honors, an empty or null certificate list from the service is returned as null,
		// not as an empty list.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_CERTIFICATE_TEACHER_ID, teacherId, () -> {
			R<List<TeacherCertificate>> res = getTeacherCertificateClient().getTeacherCertificateList(teacherId);
			List<TeacherCertificate> data = res.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});

		if (jsonArray == null) {
			return null;
		}
		return JSONUtil.toList(jsonArray, TeacherCertificate.class);
	}

	/**
	 * 教师培训
	 *
	 * @param teacherId
	 * @return
	 */
	public static List<TeacherTrain> getTeacherTrainList(final Long teacherId) {
		// Train records follow the same rule: an empty service result becomes null, and the array
		// is converted into new objects on every read.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_TRAIN_TEACHER_ID, teacherId, () -> {
			R<List<TeacherTrain>> res = getTeacherTrainClient().getTeacherTrainList(teacherId);
			List<TeacherTrain> data = res.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});
		if (jsonArray == null) {
			return null;
		}
		return JSONUtil.toList(jsonArray, TeacherTrain.class);
	}

	/**
	 * 教师科研
	 *
	 * @param teacherId
	 * @return
	 */
	public static List<TeacherScientific> getTeacherScientificList(final Long teacherId) {
		// Scientific records are cached under TEACHER_SCIENTIFIC_TEACHER_ID with the same
		// JSONArray conversion and the same null for no records.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_SCIENTIFIC_TEACHER_ID, teacherId, () -> {
			R<List<TeacherScientific>> res = getTeacherScientificClient().getTeacherScientificList(teacherId);
			List<TeacherScientific> data = res.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});

		if (jsonArray == null) {
			return null;
		}
		return JSONUtil.toList(jsonArray, TeacherScientific.class);
	}

	/**
	 * 教师课程
	 *
	 * @param teacherId
	 * @return
	 */
	public static List<TeacherCourse> getTeacherCourseList(final Long teacherId) {
		// Course records use the same conversion; callers must check for null before iterating.
		JSONArray jsonArray = (JSONArray) CacheUtil.get(CacheConstant.TEACHER_ALL_CACHE, CacheConstant.TEACHER_COURSE_TEACHER_ID, teacherId, () -> {
			R<List<TeacherCourse>> res = getTeacherCourseClient().getTeacherCourseList(teacherId);
			List<TeacherCourse> data = res.getData();
			if (CollUtil.isNotEmpty(data)) {
				return JSONUtil.parseArray(data);
			}
			return null;
		});

		if (jsonArray == null) {
			return null;
		}
		return JSONUtil.toList(jsonArray, TeacherCourse.class);
	}

	/**
	 * 根据studentId获取学生学号信息
	 */
	public static StuNosVO getStudentNosById(Long studentId) {
		// Cached per studentId under STUDENT_NOS_ID in the student cache; the id is passed to the
		// client as a Long, unlike getBaseStudentById, which sends a string.
		return (StuNosVO) CacheUtil.get(CacheConstant.STUDENT_ALL_CACHE, CacheConstant.STUDENT_NOS_ID, studentId, () -> {
			R<StuNosVO> result = getStudentClient().getStudentNosById(studentId);
			return result.getData();
		});
	}

	/**
	 * 获取学生快照信息
	 *
	 * @return
	 */
	public static Map<String, StudentSnapshotCache> getStudentSnapshot() {
		// Same Redis-hash pattern as the two import maps above, but the loader takes no tenant
		// argument. Once IMPORT_SNAPSHOT_STUDENT exists, every call returns the stored hash and
		// the service is not asked again here.
		BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		if(bladeRedis.exists(CacheConstant.IMPORT_SNAPSHOT_STUDENT)){
			Map<String, StudentSnapshotCache> map = bladeRedis.hGetAll(CacheConstant.IMPORT_SNAPSHOT_STUDENT);
			return map;
		}else{
			R<Map<String, StudentSnapshotCache>> result = getStudentClient().getStudentSnapshot();
			Map<String, StudentSnapshotCache> map = result.getData();
			bladeRedis.hMset(CacheConstant.IMPORT_SNAPSHOT_STUDENT,map);
			return map;
		}
	}

}
