/*
 * Exposes REST endpoints for student photos: paging, lookup, save and delete by student id, admin
 * import, bulk export as a zip streamed into the response, and upload of a zip or a single
 * picture. Export and zip import write progress into Redis under keys of the form
 * basedata:student:photo...:<time>:<userId>. getExportListSize reads those keys back only after
 * checking that the key belongs to the caller. Zip import runs asynchronously, so the client gets
 * the key first and then polls it for status.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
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
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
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

    /**
     * Redis is used only for progress and status strings, each written with a 30-minute expiry.
     */
    private static final Logger log = LoggerFactory.getLogger(StudentPhotoController.class);
	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private IStudentService studentService;
	@Autowired
	private BladeRedis bladeRedisCache;
	/**
	 * Root folder for temporary zip-import files, read only by the /importPhoto endpoint; if it is
	 * blank, that endpoint throws before doing any work.
	 */
	@Value("${zip.path}")
	private String zipPath;

	/**
	 * 管理端分页 学生照片表
	 */
	@PreAuth("permissionAllV2()")
	@GetMapping("adminPage")
	@ApiOperation(value = "管理端分页", notes = "传入studentPhoto")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<StudentPhotoVO>> adminPage(StudentPhotoVO studentPhoto, Query query) {
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, which
		// the service fills using the filter fields of the VO.
		IPage<StudentPhotoVO> pages = studentPhotoService.queryAdminPage(Condition.getPage(query),studentPhoto);
		return R.data(pages);
	}


	/**
	 * 分页 学生照片表
	 */
	@PreAuth("permissionAllV2()")
    @GetMapping("/page")
    @ApiOperation(value = "学生辨识度", notes = "传入studentPhoto")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<StudentPhotoVO>> page(StudentPhotoVO studentPhoto, Query query) {
        IPage<StudentPhotoVO> pages = studentPhotoService.selectStudentPhotoPage(Condition.getPage(query), studentPhoto);
        return R.data(pages);
    }

	/**
	 * 根据学生 id 获取学生照片
	 */
	@PreAuth("permissionAllV2()")
	@GetMapping("detailByStudentId")
	@ApiOperation(value = "根据学生 id 获取学生照片")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<StudentPhoto> detailByStudentId(Long studentId) {
		// Hutool's Assert throws IllegalArgumentException with this message, so a missing id never
		// reaches the service.
		Assert.notNull(studentId, "学生id 不能为空");
		StudentPhoto detail = studentPhotoService.queryByStudentId(studentId);
		return R.data(detail);
	}

	/**
	 * 根据学生id新增或修改 学生照片表
	 */
	@PreAuth("permissionAllV2()")
	@PostMapping("submitByStudentId")
	@ApiOperation(value = "根据学生id新增或修改", notes = "传入studentPhoto")
	public R<Boolean> submitByStudentId(@Valid @RequestBody StudentPhoto studentPhoto) {
		Assert.notNull(studentPhoto.getStudentId(), "学生id 不能为空");
		// The "basedata:student" cache namespace is cleared before the write, so student data
		// cached there is rebuilt after the photo changes.
		CacheUtil.clear("basedata:" + "student");
		return R.data(studentPhotoService.submitByStudentId(studentPhoto));
	}


	/**
	 * 根据学生 id 删除学生照片表
	 */
	@PreAuth("permissionAllV2()")
	@PostMapping("removeByStudentId")
	@ApiOperation(value = "根据学生 id 删除照片", notes = "传入学生ids，真删除")
	public R<Boolean> removeByStudentId(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
		CacheUtil.clear("basedata:" + "student");
		// studentIds is a comma-separated string, for example "3,8" becomes [3, 8]; the operation
		// notes call this a real (physical) delete.
		return R.data(studentPhotoService.removeByStudentIdColl(Func.toLongList(studentIds)));
	}

	/**
	 * 导入学生照片
	 */
	@PreAuth("permissionAllV2()")
	@PostMapping("/importPhotoAdmin")
	@ApiOperation(value = "管理端导入学生照片", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file, String photoType, String nameIdentification) {
		// Both values are passed straight to the service, which decides how photos are typed and
		// matched to students.
		Assert.notBlank(photoType, "照片类型不能为空");
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		return R.data(studentPhotoService.importStudentPhotoAdminNew(file, photoType, nameIdentification));
	}

	/**
	 * Streams the selected photos as stuPhoto.zip straight into the response. The client supplies
	 * currentTime so that it can build the same progress key and poll getExportListSize while the
	 * download runs.
	 */
	@PreAuth("permissionAllV2()")
	@GetMapping("getExportList")
	@ApiOperation(value = "查询导出的照片列表")
	public void getExportList(@RequestHeader("Blade-Auth") String bladeAuth,StudentPhotoVO studentPhotoVO, String photoType, String nameIdentification, String currentTime, HttpServletResponse response) throws Exception {

		Assert.notBlank(photoType, "照片类型不能为空");
		Assert.notBlank(currentTime, "下载时间戳不能为空");
		Assert.notBlank(nameIdentification, "照片命名不能为空");
		// Keeps the token after the first space of the auth header, for example "X abc" becomes
		// "abc". That token is appended to each photo link so the photo server accepts the fetch.
		bladeAuth = bladeAuth.split(" ")[1].toString();
		List<Map<String, String>> urls = studentPhotoService.queryExportList(studentPhotoVO, photoType,nameIdentification);
		BladeUser user = SecureUtil.getUser();
		// The key ends with ":" + userId, which is the suffix getExportListSize requires before it
		// will return the value.
		String scheduleKey = "basedata:student:photoZipOut:" + currentTime + ":" + user.getUserId();
		String filename= "stuPhoto.zip";

		response.setCharacterEncoding("utf-8");
		// The headers must be set before the first byte goes to the output stream, because once
		// the body starts they can no longer be changed.
		response.setContentType("application/x-octet-stream");
		response.setHeader("Content-Disposition", "attachment;fileName=" + filename);
		ZipOutputStream zos = null;
		int i = 0;
		double percentage = 0;
		try {
			if (urls.size() > 0) {
				zos = new ZipOutputStream(response.getOutputStream());
				// 这个集合就是你想要打包的所有文件，
				int count = urls.size();

				byte[] buffer = new byte[1024];
				for (Map url : urls) {
					// Each map from queryExportList needs the keys photoLink and photoName; the
					// photo name becomes the entry name with ".jpg" appended.
					String photourl = url.get("photoLink").toString();
					String srcFilePath = photourl + "?Blade-Auth=" + bladeAuth;
					// The entry is opened before the download, so a fetch that fails still leaves
					// an entry holding whatever bytes were written before the failure.
					zos.putNextEntry(new ZipEntry(url.get("photoName") + ".jpg"));
					try (InputStream is = new URL(srcFilePath).openConnection().getInputStream()) {
						int length;
						while ((length = is.read(buffer)) > 0) {
							zos.write(buffer, 0, length);
						}
					} catch (Exception e) {
						// A failed photo still counts toward progress, so the value reaches 1.0000
						// once every entry has been attempted.
						i++;
						percentage = i / (double) count;
						bladeRedisCache.setEx(scheduleKey, String.format("%.4f", percentage), 30 * 60L);
						continue;
					}
					i++;
					// For example, with 3 photos the stored value is "0.3333", then "0.6667", then
					// "1.0000", each refreshed to a 30-minute expiry.
					percentage = i / (double) count;
					bladeRedisCache.setEx(scheduleKey, String.format("%.4f", percentage), 30 * 60L);
				}
			} else {
				// This is not an IOException, so it passes through the catch below unchanged; the
				// finally block then does nothing because zos is still null.
				throw new Exception("目前学生中暂无照片可导出！");
			}
		} catch (IOException e) {
			e.printStackTrace();
			//不再补全压缩包，客户端收到错误而不是缺照片的zip
			zos = null;
			throw e;
		} finally {
			// zos is non-null here only on the normal path, and closing it writes the zip's
			// central directory that the client needs to open the archive.
			if (zos != null) {
				try {
					zos.closeEntry();
					zos.close();
					zos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@PreAuth("permissionAllV2()")
	@GetMapping("/getExportListSize")
	@ApiOperation(value = "返回出照片处理进度")
	public R getExportListSize(@RequestParam String scheduleKey) {
		log.info("scheduleKey={}", scheduleKey);
		BladeUser user = SecureUtil.getUser();
		// Rejects keys of other users: for user 42, "basedata:student:photoImport:T:42" passes and
		// "...:T:7" fails. The prefix check covers both the export keys and the import keys.
		if (user == null || !scheduleKey.startsWith("basedata:student:photo") || !scheduleKey.endsWith(":" + user.getUserId())) {
			return R.data(Boolean.FALSE, "您所查询的信息不存在");
		}
		// 有可能是缓存时间过了，因此判断一下
		if (bladeRedisCache.exists(scheduleKey)) {
			// The value is read twice and may expire between the exists check and the reads; a
			// blank or missing value falls through to the "not found" reply.
			if (!StrUtil.isBlank((CharSequence) bladeRedisCache.get(scheduleKey))) {
				String str = (String) bladeRedisCache.get(scheduleKey);
				Map<String, Object> map = new HashMap<>(4);
				map.put("msg", str);
				return R.data(map);
			}
		}
		return R.data(Boolean.FALSE, "您所查询的信息不存在");
	}

	/**
	 * 导入学生照片
	 */
	@PreAuth("permissionAllV2()")
	@PostMapping("/importPhoto")
	@ApiOperation(value = "导入学生照片(学生管理有用，暂时不敢删除)", notes = "传入照片文件")
	public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file, HttpServletRequest request) {
		// 1.判断配置路径
		if (StrUtil.isBlank(zipPath)) {
			throw new RuntimeException("未配置压缩图片上传路径");
		}

		// 2.Redis key及路径拼接
		BladeUser user = SecureUtil.getUser();
		// The token and user are captured on the request thread because the asynchronous zip
		// import runs outside the request and receives them as arguments.
		String auth = SysUtil.getAuthToken();
		String studentPhotoType = request.getParameter("photoType");
		String saveType = request.getParameter("saveType");
		// The timestamp is at second precision; together with the user id it makes both the
		// progress key and the temporary folder unique per user per second.
		String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");

		// 存放redis中的键
		String scheduleKey = "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();
		String errorMsg = "";
		String tempPath = zipPath + System.getProperty("file.separator")
			+ currentTime + "_" + user.getUserId();

		// 3. 文件非空校验
		if (file == null || StrUtil.hasBlank(studentPhotoType)) {
			// Status "1" is paired with the failure messages and "0" with the in-progress message;
			// the same text is also returned as the error.
			bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件不存在", "1"), 30 * 60L);
			errorMsg = StrUtil.format("导入状态:{};文件不存在", "1");
		} else {
			// 获取student表中学生的ids及其他信息，方便后面批量生成
			Map<String, Long> noIdMap = new HashMap<>();
			// saveType "1" loads a map keyed by candidate number, and any other value loads a map
			// keyed by student number or ID card. The service uses the map to match photo names to
			// student ids.
			if ("1".equals(saveType)) {
				noIdMap = studentService.getCandidateNoAndStudentNoIdMap(user.getTenantId());
			} else {
				noIdMap = studentService.getStudentNoAndIdCardToIdMap(user);
			}
			// 4.读取文件输入流
			InputStream inputStream = null;
			String originalFilename = null;
			try {
				inputStream = file.getInputStream();
				originalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				log.error("读取上传文件失败", e);
				// Reading the stream happens before any status is written, so on this failure the
				// progress key is never created.
				throw new RuntimeException("读取上传文件失败");
			}
			// 5. 判断批量压缩还是单张，并导入学生照片
			// 5.1 批量导入
			if (StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")) {
				// 由于使用了异步调用，所以其中包含的流参数要提升作用域
				InputStream finalInputStream = inputStream;
				String finalFileName = originalFilename;
				// The in-progress status is written before the task starts, so a poll made
				// immediately after this request already finds the key.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传中", "0"), 30 * 60L);

				Map<String, Long> finalNoIdMap = noIdMap;
				// runAsync uses the common ForkJoin pool, and the request returns without waiting.
				// The input stream is handed to the task, which must read the upload before it is
				// released.
				CompletableFuture.runAsync(() -> {
					log.info("异步执行");
					studentPhotoService.importStudentPhotoByZip(finalInputStream, finalFileName, studentPhotoType, user, auth, tempPath, finalNoIdMap, scheduleKey);
				});
			} else {
				// 5.2 单张导入
				if (inputStream != null) {
					try {
						// The single-picture path works from the MultipartFile itself, so the
						// stream opened above is closed here.
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 文件必须是照片
				if (MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)) {
					studentPhotoService.importStudentPhotoByOne(file, user, studentPhotoType, scheduleKey, noIdMap);
				} else {
					bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};文件类型不合法", "1"), 30 * 60L);
					log.error("导入文件不合法");
					errorMsg = StrUtil.format("导入状态:{};文件类型不合法", "1");
				}
			}
		}
		// 部分返回数据
		Map<String, String> result = new HashMap<>();
		result.put("scheduleKey", scheduleKey);
		// The client polls scheduleKey for status and reads error details from the same key with
		// ":errorMsgList" appended.
		result.put("errorListKey", scheduleKey.concat(":errorMsgList"));
		if (StringUtil.isNotBlank(errorMsg)) {
			// Returns the keys together with the failure code, so the client can still poll after
			// an early error.
			return R.data(ResultCode.FAILURE.getCode(), result, errorMsg);
		}
		return R.data(result);
	}


	/**
	 * 学生照片数据同步V2
	 */
	@PostMapping("/V2/sync")
	@ApiOperation(value = "学生照片数据同步V2(第三方数据，需要在库之间同步)", notes = "传入tenantId")
	public R<Boolean> syncStudentPhotoV2() {
		// Takes no request parameters and has no @PreAuth, unlike the other endpoints here; the
		// service performs the whole sync.
		return R.data(studentPhotoService.syncStudentPhotoV2());
	}

}
