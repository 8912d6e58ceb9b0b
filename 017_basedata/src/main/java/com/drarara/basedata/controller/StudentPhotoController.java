/*
 * REST endpoints under /studentphoto for reading, saving, deleting, importing, exporting and
 * syncing student photos, each delegating to IStudentPhotoService after checking its required
 * parameters. Saving and deleting by student id clear the "basedata:student" cache before they
 * delegate. The /importPhoto endpoint first builds a progress key from the current time and user
 * id, then writes status strings into Redis under that key. It chooses a number-to-id lookup map
 * by saveType and sends zip uploads to an asynchronous task, while single images are handled in
 * the request. It returns the progress key and an error-list key that the client polls.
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

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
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
 */
@RestController
@RequestMapping("/studentphoto")
@PreAuth("permissionAll()")
@Api(value = "学生照片表", tags = "学生照片表接口")
@Slf4j
public class StudentPhotoController extends BladeController {

	/**
	 * Receives every photo operation; the controller itself only validates input, clears caches
	 * and tracks import status.
	 */
	@Autowired
	private IStudentPhotoService studentPhotoService;

	/**
	 * Only used by the legacy import to build the lookup map from student numbers to ids.
	 */
	@Autowired
	private IStudentService studentService;

	/**
	 * Holds the import status strings under scheduleKey, each written with an 1800-second expiry.
	 */
	@Autowired
	private BladeRedis bladeRedisCache;

	/**
	 * Read from the zip.path property; the legacy import refuses to run when it is blank and uses
	 * it as the parent folder for extracted archives.
	 */
	@Value("${zip.path}")
	private String zipPath;


	/**
	 * 管理端分页列表
	 * @param studentPhoto
	 * @param query
	 * @return
	 */
	@GetMapping("adminPage")
	@ApiOperation(value = "管理端分页", notes = "传入studentPhoto")
	public R<IPage<StudentPhotoVO>> adminPage(StudentPhotoVO studentPhoto, Query query) {
		// Condition.getPage turns the paging fields of Query into a page object, and the service
		// fills it using the filters in studentPhoto.
		IPage<StudentPhotoVO> pages = studentPhotoService.queryAdminPage(Condition.getPage(query), studentPhoto);
		return R.data(pages);
	}

	/**
	 * 自定义分页 学生照片表
	 * 学生辨识度扩展
	 */
	@GetMapping("/page")
	@ApiOperation(value = "学生辨识度", notes = "传入studentPhoto")
	public R<IPage<StudentPhotoVO>> page(StudentPhotoVO studentPhoto, Query query) {
		IPage<StudentPhotoVO> pages = studentPhotoService.selectStudentPhotoPage(Condition.getPage(query), studentPhoto);
		return R.data(pages);
	}

	@GetMapping("detailByStudentId")
	@ApiOperation(value = "根据学生 id 获取学生照片")
	public R<StudentPhoto> detailByStudentId(Long studentId) {
		// Hutool's Assert throws IllegalArgumentException with this message when studentId is
		// absent, so the service is never called with null.
		Assert.notNull(studentId, "学生id 不能为空");
		StudentPhoto detail = studentPhotoService.queryByStudentId(studentId);
		return R.data(detail);
	}

	@PostMapping("submitByStudentId")
	@ApiOperation(value = "根据学生id新增或修改", notes = "传入studentPhoto")
	public R<Boolean> submitByStudentId(@Valid @RequestBody StudentPhoto studentPhoto) {
		Assert.notNull(studentPhoto.getStudentId(), "学生id 不能为空");
		//直接删除缓存，下次获取最新
		CacheUtil.clear("basedata:student");
		return R.data(studentPhotoService.submitByStudentId(studentPhoto));
	}

	@PostMapping("removeByStudentId")
	@ApiOperation(value = "根据学生 id 删除照片", notes = "传入学生ids，真删除")
	public R<Boolean> removeByStudentId(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
		//直接删除缓存，下次获取最新
		CacheUtil.clear("basedata:student");
		// Func.toLongList splits a comma-separated string, so "3,5" deletes the photos of students
		// 3 and 5, matched by student id rather than by photo id.
		return R.data(studentPhotoService.removeByStudentIdColl(Func.toLongList(studentIds)));
	}

	@PostMapping("/importPhotoAdmin")
	@ApiOperation(value = "管理端导入学生照片", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file, String photoType, String nameIdentification) {
		//校验参数
		Assert.notBlank(photoType, "照片类型不能为空");
		// notBlank rejects null, empty and whitespace-only values, so both import options must be
		// supplied.
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		return R.data(studentPhotoService.importStudentPhotoAdmin(file, photoType, nameIdentification));
	}

	@GetMapping("getExportList")
	@ApiOperation(value = "查询导出的照片列表")
	public R<?> getExportList(StudentPhotoVO studentPhotoVO, String photoType, String nameIdentification) {
		//校验参数
		Assert.notBlank(photoType, "照片类型不能为空");
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		// Uses the same two required options as the admin import, so an export can be named the
		// same way as an import.
		return R.data(studentPhotoService.queryExportList(studentPhotoVO, photoType, nameIdentification));
	}

	/**
	 * 导入学生照片
	 */
	@PostMapping("/importPhoto")
	@ApiOperation(value = "导入学生照片(学生管理有用，暂时不敢删除)", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file,HttpServletRequest request) {
		// Checked first, so no status key is written when the extraction folder is not configured.
		if (StrUtil.isBlank(zipPath)) {
			throw new ApiException("未配置压缩图片上传路径");
		}
		BladeUser user = SecureUtil.getUser();
		// Captured on the request thread and passed along, because the zip import later runs on a
		// pool thread outside the request.
		String auth = SysUtil.getAuthToken();
		String studentPhotoType = request.getParameter("photoType");//照片类型
		String saveType = request.getParameter("saveType");//命名方式
		// The 14-digit timestamp plus the user id makes the progress key and the folder name, so
		// two imports by one user within the same second share both.
		String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");//文件压缩包名格式基础
		String scheduleKey = "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();
		//文件压缩包解压所在的父文件夹目录
		String tempPath = zipPath + System.getProperty("file.separator") + currentTime+"_"+user.getUserId();
		//校验图片文件合法性
		if (file == null || StrUtil.hasBlank(studentPhotoType)) {
			bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件不存在", "1"), 1800L);
		} else {
			Map<String, Long> noIdMap = new HashMap<>();
			// saveType "1" selects the map built by getCandidateNoAndStudentNoIdMap for the user's
			// tenant; any other value, including null, selects getStudentNoAndIdCardToIdMap.
			if ("1".equals(saveType)) {
				noIdMap = studentService.getCandidateNoAndStudentNoIdMap(user.getTenantId());
			} else {
				noIdMap = studentService.getStudentNoAndIdCardToIdMap(user);
			}

			//zip格式压缩包
			InputStream inputStream = null;
			String OriginalFilename = null;
			// The stream is opened here because the async task cannot throw back to the caller; an
			// IOException becomes an ApiException before any status is written.
			try {
				inputStream = file.getInputStream();

				OriginalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				log.error("读取上传文件失败", e);
				throw new ApiException("读取上传文件失败");
			}
			// The suffix is compared case-sensitively with "zip"; anything else goes to the
			// single-image branch.
			if (StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")) {
				// The lambda can only capture effectively final locals, so the reassigned
				// variables are copied first.
				InputStream finalInputStream = inputStream;
				String finalFileName = OriginalFilename;
				// Status "0" is written before the task starts, so a poll right after the response
				// already sees the upload in progress.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传中", "0"), 1800L);
				Map<String, Long> finalNoIdMap = noIdMap;
				// runAsync without an executor uses ForkJoinPool.commonPool(), and the response
				// returns without waiting; the task takes over the open stream.
				CompletableFuture.runAsync(() -> {
					//异步执行
					log.info("异步执行");
					studentPhotoService.importStudentPhotoByZip(finalInputStream, finalFileName, studentPhotoType, user, auth, tempPath, finalNoIdMap, scheduleKey);
				});
			} else {
				// The stream opened above is not used on this path, so it is closed before the
				// file is handled directly.
				IoUtil.close(inputStream);
				//非压缩包，走单文件上传逻辑
				//文件格式单独校验，因校验优先级，暂时放在这里，可优化
				if (MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)) {
					studentPhotoService.importStudentPhotoByOne(file, user, studentPhotoType, scheduleKey, noIdMap);
				} else {
					// A file that is neither a zip nor a recognised picture gets status "1" and
					// only a log entry.
					bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件类型不合法", "1"), 1800L);
					log.error("导入文件不合法");
				}
			}

		}
		Map<String, String> result = new HashMap<>();
		result.put("scheduleKey", scheduleKey);
		// The error list key is the progress key with ":errorMsgList" appended.
		result.put("errorListKey", scheduleKey.concat(":errorMsgList"));
		return R.data(result);
	}

	@PostMapping("/V2/sync")
	@ApiOperation(value = "学生照片数据同步V2(第三方数据，需要在库之间同步)", notes = "传入tenantId")
	public R<Boolean> syncStudentPhotoV2() {
		return R.data(studentPhotoService.syncStudentPhotoV2());
	}

}
