/*
 * Serves teacher photo records through generic create, read, update, delete and paging endpoints,
 * plus an import endpoint that takes either a zip archive or a single picture. The CRUD methods
 * hand the request-bound entity straight to the photo service and wrap its result in R. The import
 * builds a status key from a timestamp and the user id and writes progress strings under it in
 * Redis with a thirty-minute expiry. A zip is processed on a background thread and a picture on
 * the request thread. Every import call returns the key so the client can poll progress.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.TeacherPhotoVO;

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
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 教职工照片控制器
 *
 */
@RestController
@RequestMapping("/teacherphoto")
@PreAuth("permissionAll()")
@Api(value = "教职工照片", tags = "教职工照片接口")
@RefreshScope
public class TeacherPhotoController extends BladeController {

	/**
	 * Logs upload read failures and the start of the background zip task.
	 */
	private static final Logger log = LoggerFactory.getLogger(TeacherPhotoController.class);

	@Autowired
	private ITeacherPhotoService teacherPhotoService;

	@Autowired
	private ITeacherService teacherService;

	@Value("${zip.path}")
	private String zipPath;

	/**
	 * Holds the import status strings that clients read back through the returned keys.
	 */
	@Autowired
	private BladeRedis bladeRedisCache;

	/**
	* 详情
	*/
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherPhoto")
	public R<TeacherPhoto> detail(TeacherPhoto teacherPhoto) {
		// The query conditions come from the fields bound on the request parameters; the data is
		// null when no row matches.
		TeacherPhoto detail = teacherPhotoService.getOne(Condition.getQueryWrapper(teacherPhoto));
		return R.data(detail);
	}

	/**
	* 分页 教职工照片
	*/
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherPhoto")
	public R<IPage<TeacherPhoto>> list(TeacherPhoto teacherPhoto, Query query) {
		// Condition.getPage turns the paging parameters of query into a MyBatis-Plus page.
		IPage<TeacherPhoto> pages = teacherPhotoService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherPhoto));
		return R.data(pages);
	}

	/**
	* 自定义分页 教职工照片
	*/
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherPhoto")
	public R<IPage<TeacherPhotoVO>> page(TeacherPhotoVO teacherPhoto, Query query) {
		// The VO filter goes to the service's own query instead of a generic wrapper.
		IPage<TeacherPhotoVO> pages = teacherPhotoService.selectTeacherPhotoPage(Condition.getPage(query), teacherPhoto);
		return R.data(pages);
	}

	/**
	* 新增 教职工照片
	*/
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherPhoto")
	public R save(@Valid @RequestBody TeacherPhoto teacherPhoto) {
		return R.status(teacherPhotoService.save(teacherPhoto));
	}

	/**
	* 修改 教职工照片
	*/
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherPhoto")
	public R update(@Valid @RequestBody TeacherPhoto teacherPhoto) {
		return R.status(teacherPhotoService.updateById(teacherPhoto));
	}

	/**
	* 新增或修改
	*/
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherPhoto")
	public R submit(@Valid @RequestBody TeacherPhoto teacherPhoto) {
		// Inserts when the entity has no id; otherwise updates or inserts depending on whether
		// that id exists.
		return R.status(teacherPhotoService.saveOrUpdate(teacherPhoto));
	}


	/**
	* 删除
	*/
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A comma-separated string such as "3,5" becomes the list [3, 5].
		return R.status(teacherPhotoService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 照片导入
	 */
	@PostMapping("/importPhoto")
	@Transactional
	public R importPhoto(@RequestParam("file")MultipartFile file, HttpServletRequest request){
		// Thrown before any status key exists, so this failure reaches the caller directly instead
		// of through Redis.
		if(StrUtil.isBlank(zipPath)){
			throw new ApiException("未配置压缩图片上传路径");
		}
		String photoType = request.getParameter("photoType");
		BladeUser user = SecureUtil.getUser();
		String auth = SysUtil.getAuthToken();
		// Second resolution: two imports by one user within the same second share a key and a temp
		// folder.
		String currentTime = DateUtil.format(new Date(),"yyyyMMddHHmmss");
		String scheduleKey = "basedata:teacher:photoImport:"+currentTime+":"+user.getUserId();
		// With zipPath "/data/zip", timestamp T and user id 7 on Unix, this gives "/data/zip/T_7".
		String tempPath = zipPath+System.getProperty("file.separator")+currentTime+"_"+user.getUserId();
		// A blank photoType is reported with the same "file does not exist" status, code 1.
		if(file == null || StrUtil.hasBlank(photoType)){
			// 30L * 60 is 1800 seconds, so the status disappears after thirty minutes.
			bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件不存在","1"),30L * 60);
		}else {
			// Loaded once on the request thread, so both import paths work from the same lookup
			// map.
			Map<String, Long> teacherNoAndIdNoToIdMap = teacherService.getTeacherNoAndIdNoToIdMap(user);
			InputStream inputStream = null;
			String OriginalFilename = null;
			// An IOException is only logged, and the null stream left behind is reported below as
			// a read failure.
			try {
				inputStream = file.getInputStream();
				OriginalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				log.error("读取上传文件失败", e);
			}
			if(inputStream == null){
				bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件读取失败","1"),30L * 60);
			}else if(StrUtil.equalsIgnoreCase(MultipartFileTransformFileUtils.getFileSuffix(file),"zip")){
				// The lambda below can only capture effectively final variables, hence these
				// copies.
				InputStream finalInputStream = inputStream;
				String finalFileName = OriginalFilename;
				// Status "0" is written before the task starts, so a client polling at once sees
				// "in progress" and not a missing key.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传中","0"),30L * 60);
				// 压缩包在后台线程中导入，进度写入 scheduleKey
				CompletableFuture
						.runAsync(()->{
							// Runs on the common fork-join pool; the request returns without
							// waiting, exceptions here never reach the caller, and this thread is
							// outside the method's transaction.
							log.info("异步执行");
							teacherPhotoService.importTeacherPhotoByZip( finalInputStream ,finalFileName, tempPath, photoType,
									user,  auth, teacherNoAndIdNoToIdMap, scheduleKey);
						});
			}else if(MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)){
				// The service reads the MultipartFile itself, so the stream opened above is closed
				// first.
				IoUtil.close(inputStream);
				// Runs synchronously inside this request and its transaction.
				teacherPhotoService.importTeacherPhotoByOne( file, user, photoType, scheduleKey, teacherNoAndIdNoToIdMap);
			}else {
				IoUtil.close(inputStream);
				bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件类型不合法","1"),30L * 60);
			}

		}
		// Returned on every branch, failures included; errorListKey is scheduleKey plus
		// ":errorMsgList".
		Map<String,String> result = new HashMap<>();
		result.put("scheduleKey",scheduleKey);
		result.put("errorListKey",scheduleKey.concat(":errorMsgList"));
		return R.data(result);
	}

}
