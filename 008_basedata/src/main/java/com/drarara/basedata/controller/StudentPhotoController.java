/*
 * Exposes REST endpoints under /studentphoto that page, look up, save, delete, import, list for
 * export and sync student photos, each delegating to IStudentPhotoService. The write endpoints
 * clear the basedata:student cache before they call the service. The legacy /importPhoto upload
 * first builds a map from identifier to student id. It then hands a zip to a background task,
 * imports a single picture inline, or rejects the file, and progress is reported through a Redis
 * key unique to the user and the second. That key and its error-list key are returned so the
 * caller can poll the import status.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentPhotoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生照片表 控制器
 *
 */
@RestController
@RequestMapping("/studentphoto")
@Api(value = "学生照片表", tags = "学生照片表接口")
public class StudentPhotoController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(StudentPhotoController.class);

	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private IStudentService studentService;

	/**
	 * Redis client used here to write import status entries, each set to expire after 1800 seconds
	 * (30 minutes).
	 */
	@Autowired
	private BladeRedis bladeRedisCache;

	/**
	 * Base directory for unpacking zip uploads, taken from the zip.path property; /importPhoto
	 * refuses to run when it is blank.
	 */
	@Value("${zip.path}")
	private String zipPath;

	/**
	 * 管理端分页
	 */
	@GetMapping("adminPage")
	@ApiOperation(value = "管理端分页", notes = "传入studentPhoto")
	public R<IPage<StudentPhotoVO>> adminPage(StudentPhotoVO studentPhoto, Query query) {
		IPage<StudentPhotoVO> pages = studentPhotoService.queryAdminPage(Condition.getPage(query), studentPhoto);
		return R.data(pages);
	}

	/**
	 * 分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "学生辨识度", notes = "传入studentPhoto")
	public R<IPage<StudentPhotoVO>> page(StudentPhotoVO studentPhoto, Query query) {
		// Takes the same paging input as adminPage but goes through selectStudentPhotoPage instead
		// of the admin query.
		IPage<StudentPhotoVO> pages = studentPhotoService.selectStudentPhotoPage(Condition.getPage(query), studentPhoto);
		return R.data(pages);
	}

	/**
	 * 根据studentId 获取学生照片
	 */
	@GetMapping("detailByStudentId")
	@ApiOperation("根据学生 id 获取学生照片")
	public R<StudentPhoto> detailByStudentId(Long studentId) {
		// Hutool Assert throws IllegalArgumentException on a null id, so the service is never
		// queried without one.
		Assert.notNull(studentId, "学生id 不能为空");
		StudentPhoto detail = studentPhotoService.queryByStudentId(studentId);
		return R.data(detail);
	}

	/**
	 * 修改
	 */
	@PostMapping("submitByStudentId")
	@ApiOperation(value = "根据学生id新增或修改", notes = "传入studentPhoto")
	public R<Boolean> submitByStudentId(@Valid @RequestBody StudentPhoto studentPhoto) {
		Assert.notNull(studentPhoto.getStudentId(), "学生id 不能为空");
		// The student cache is cleared before the write runs, so entries cached under this name
		// are dropped before the photo changes.
		CacheUtil.clear("basedata:student");
		return R.data(studentPhotoService.submitByStudentId(studentPhoto));
	}


	/**
	 * 根据 学生id删除 照片
	 */
	@PostMapping("removeByStudentId")
	@ApiOperation(value = "根据学生 id 删除照片", notes = "传入学生ids，真删除")
	public R<Boolean> removeByStudentId(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
		CacheUtil.clear("basedata:student");
		// studentIds is a comma-separated string, e.g. "3,7" becomes [3, 7].
		return R.data(studentPhotoService.removeByStudentIdColl(Func.toLongList(studentIds)));
	}

	@PostMapping("/importPhotoAdmin")
	@ApiOperation(value = "管理端导入学生照片", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file,
								   String photoType, String nameIdentification) {
		//校验参数是否为空
		Assert.notBlank(photoType, "照片类型不能为空");
		// Both values are required here, unlike /importPhoto, where a missing type is recorded as
		// a failed import status instead of being thrown.
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		return R.data(studentPhotoService.importStudentPhotoAdmin(file, photoType, nameIdentification));
	}

	@GetMapping("getExportList")
	@ApiOperation(value = "查询导出的照片列表")
	public R<?> getExportList(StudentPhotoVO studentPhotoVO, String photoType, String nameIdentification) {
		//校验参数是否为空
		Assert.notBlank(photoType, "照片类型不能为空");
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		return R.data(studentPhotoService.queryExportList(studentPhotoVO, photoType, nameIdentification));
	}

	/**
	 * 导入学生照片  (学生管理有用，暂时不敢删除)
	 */
	@PostMapping("/importPhoto")
	@ApiOperation(value = "导入学生照片(学生管理有用，暂时不敢删除)", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file, HttpServletRequest request) {
		// Checked first, so no status key is written when the zip directory is unconfigured.
		if(StrUtil.isBlank(zipPath)){
			throw new ApiException("未配置压缩图片上传路径");
		}
		BladeUser user = SecureUtil.getUser();

		// The token is read on the request thread and passed explicitly to the background zip
		// import.
		String auth = SysUtil.getAuthToken();
		String studentPhotoType = request.getParameter("photoType");
		String saveType = request.getParameter("saveType");
		// This second-resolution timestamp is shared by the status key and the temp directory. For
		// example, user 42 gets key basedata:student:photoImport:<yyyyMMddHHmmss>:42 and directory
		// <zipPath>/<yyyyMMddHHmmss>_42. Two uploads by one user in the same second share both.
		String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
		String scheduleKey = "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();

		String tempPath  =  this.zipPath + System.getProperty("file.separator") + currentTime + "_" + user.getUserId();

		// A missing file or blank photo type is not thrown; it is stored as status 1 with a
		// file-does-not-exist message, and the keys are still returned.
		if(file == null || StrUtil.hasBlank(studentPhotoType)){
			bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件不存在", "1"), 1800L);
		} else {
			//返回一个照片名称 和 studentId 的map
			//考试库 展示的是 考生号
			//学生库  展示的是身份证号
			//1 考生号   2 身份证号
			Map<String, Long> noIdMap = new HashMap<>();
			// saveType "1" keys the map by candidate number within the user's tenant; any other
			// value, including an absent one, uses the student number and ID card map for the
			// user.
			if("1".equals(saveType)){
				noIdMap = studentService.getCandidateNoAndStudentNoIdMap(user.getTenantId());
			} else{
				noIdMap = studentService.getStudentNoAndIdCardToIdMap(user);
			}

			InputStream inputStream = null;
			String originalFilename = null;
			try {
				// The stream is opened up front so the zip branch can hand it to the background
				// task after this request returns.
				inputStream = file.getInputStream();
				originalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				log.error("读取上传文件失败", e);
				throw new ApiException("读取上传文件失败");
			}
			// Routing is by suffix: exactly "zip" goes to the archive import, otherwise the
			// picture check decides.
			if(StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")){
				//照片解压上传
				InputStream finalInputStream = inputStream;
				String finalFileName = originalFilename;
				// Status 0 (uploading) is written before the task starts, so a poll made right
				// after the response already finds the key.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传中", "0"), 1800L);
				Map<String, Long> finalNoIdMap = noIdMap;
				// runAsync with no executor runs on the common ForkJoinPool; the response below is
				// returned without waiting, and the service is given the status key to report
				// progress.
				CompletableFuture.runAsync(() -> {
					log.info("异步执行");
					studentPhotoService.importStudentPhotoByZip(finalInputStream, finalFileName, studentPhotoType, user,
							auth, tempPath, finalNoIdMap, scheduleKey);
				});
			} else if(MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)){
				//单个照片文件
				IoUtil.close(inputStream);
				// The picture is imported within the request, and the service is passed the
				// MultipartFile itself; that is why the stream opened above was closed first.
				studentPhotoService.importStudentPhotoByOne(file, user, studentPhotoType, scheduleKey, noIdMap);
			} else {
				//文件不合法
				IoUtil.close(inputStream);
				// Any other file type is stored as status 1 with an invalid-type message instead
				// of producing an error response.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件类型不合法", "1"), 1800L);
				log.error("导入文件不合法");
			}
		}

		//组装返回的redis 状态
		Map<String, String> result = new HashMap<>();
		// The client polls scheduleKey for status and errorListKey, which is the same key with
		// :errorMsgList appended, for error messages.
		result.put("scheduleKey", scheduleKey);
		result.put("errorListKey", scheduleKey.concat(":errorMsgList"));
		return R.data(result);
	}

	@PostMapping("/V2/sync")
	@ApiOperation(value = "学生照片数据同步V2(第三方数据，需要在库之间同步)", notes = "传入tenantId")
	public R<Boolean> syncStudentPhotoV2(){
		return R.data(studentPhotoService.syncStudentPhotoV2());
	}


}
