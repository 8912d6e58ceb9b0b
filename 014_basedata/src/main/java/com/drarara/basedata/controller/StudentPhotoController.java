/*
 * REST endpoints under /studentphoto read and write StudentPhoto rows and import photos, reporting
 * import progress through Redis rather than in the response. Every write clears the
 * "basedata:student" cache first. The import builds a schedule key from the current time and user
 * id and stores status strings under it. It returns that key, plus the key with ":errorMsgList"
 * appended, for the client to poll. A zip upload is handed to importStudentPhotoByZip on a
 * CompletableFuture, so the request returns before processing ends. A single image is handled on
 * the request thread by importStudentPhotoByOne.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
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
import org.springblade.core.redis.cache.BladeRedisCache;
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
	@Autowired
	private BladeRedisCache bladeRedisCache;

	/**
	 * The import rejects a blank zip.path at request time, before any upload is read.
	 */
	@Value("${zip.path}")
	private String zipPath;

	/**
	 * 详情
	 * @param studentPhoto
	 * @return
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentPhoto")
	public R<StudentPhoto> detail(StudentPhoto studentPhoto) {
		StudentPhoto detail = studentPhotoService.getOne(Condition.getQueryWrapper(studentPhoto));
		return R.data(detail);
	}

	/**
	 * 分页 学生照片表
	 * @param studentPhoto
	 * @return
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentPhoto")
	public R<IPage<StudentPhoto>> list(StudentPhoto studentPhoto, Query query) {
		// This pages StudentPhoto rows with a query built from the bound entity, while page below
		// uses a custom service query that returns VOs.
		IPage<StudentPhoto> pages = studentPhotoService.page(Condition.getPage(query), Condition.getQueryWrapper(studentPhoto));
		return R.data(pages);
	}

	/**
	 * 分页 学生照片表
	 * @param studentPhoto
	 * @return
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentPhoto")
	public R<IPage<StudentPhotoVO>> page(StudentPhotoVO studentPhoto, Query query) {
		IPage<StudentPhotoVO> pages = studentPhotoService.selectStudentPhotoPage(Condition.getPage(query), studentPhoto);
		return R.data(pages);
	}

	/**
	 * 新增 学生照片表
	 * @param studentPhoto
	 * @return
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentPhoto")
	public R save(@Valid @RequestBody StudentPhoto studentPhoto) {
		// Writes to photo rows also clear the student cache region.
		CacheUtil.clear("basedata:student");
		return R.status(studentPhotoService.save(studentPhoto));
	}

	/**
	 * 修改 学生照片表
	 * @param studentPhoto
	 * @return
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentPhoto")
	public R update(@Valid @RequestBody StudentPhoto studentPhoto) {
		CacheUtil.clear("basedata:student");
		return R.status(studentPhotoService.updateById(studentPhoto));
	}

	/**
	 * 新增或修改 学生照片表
	 * @param studentPhoto
	 * @return
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentPhoto")
	public R submit(@Valid @RequestBody StudentPhoto studentPhoto) {
		CacheUtil.clear("basedata:student");
		return R.status(studentPhotoService.saveOrUpdate(studentPhoto));
	}

	/**
	 * 删除 学生照片表
	 * @param ids
	 * @return
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("basedata:student");
		// The comma-separated ids are converted to a Long list and deleted in one call.
		return R.status(studentPhotoService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 导入照片
	 * @param file
	 * @param request
	 * @return
	 */
	@PostMapping("/importPhoto")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "导入照片", notes = "传入照片文件")
	public R importStudentPhoto(@RequestParam("file") MultipartFile file, HttpServletRequest request) {
		if(StrUtil.isBlank(zipPath)) {
			throw new ApiException("未配置压缩图片上传路径");
		}
		BladeUser user= SecureUtil.getUser();
		// The user and token are captured here on the request thread and passed to the zip task,
		// which runs on a different thread.
		String auth = SysUtil.getAuthToken();
		String studentPhotoType = request.getParameter("photoType");
		// 数据类型：1是考生 其他是学生
		String saveType = request.getParameter("saveType");
		// The key has the form basedata:student:photoImport:<yyyyMMddHHmmss>:<userId>, so two
		// imports by the same user in the same second share one key.
		String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
		String scheduleKey = "basedata:student:photoImport:" + currentTime + ":"+user.getUserId();

		// 文件临时存储路径
		String tempPath = zipPath+System.getProperty("file.separator")+currentTime+"_"+user.getUserId();
		// 文件为空或照片类型为空 不进行后续的处理
		if (file == null || StrUtil.hasBlank(studentPhotoType)){
			// Each status entry expires after 30 * 60 = 1800 seconds. Status "1" marks the failure
			// states here, and "0" marks upload in progress.
			bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件不存在","1"),30 * 60L);// 存放redis
		}else{
			// 查出当前租户所有的学生/考生学号/身份证/id键值对
			Map<String,Long> noIdMap = new HashMap<>();
			// A saveType of "1" selects the candidate map for the tenant. Any other value,
			// including a missing one, selects the student map.
			if("1".equals(saveType)){ //考生
				 noIdMap = studentService.getCandidateNoAndStudentNoIdMap(user.getTenantId());
			}else {// 学生
				 noIdMap = studentService.getStudentNoAndIdCardToIdMap(user);
			}

			InputStream inputStream = null;
			String OriginalFilename = null;
			try {
				// The stream is opened before the file type is checked. Every branch below either
				// hands it to the zip task or closes it.
				inputStream = file.getInputStream();
				OriginalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				log.error("读取上传文件失败", e);
				throw new ApiException("读取上传文件失败");
			}
			// 压缩包导入
			if (StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")){
				// These copies are effectively final so the lambda can capture them.
				InputStream finalInputStream = inputStream;
				String finalFileName = OriginalFilename;
				bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};照片上传中","0"),30 * 60L);// 存放redis
				Map<String, Long> finalNoIdMap = noIdMap;
				// runAsync without an executor runs on the common ForkJoinPool, and the future is
				// not awaited. The task consumes the stream, and its outcome is seen only through
				// the Redis status.
				CompletableFuture.runAsync(()->{
					log.info("异步执行");
					studentPhotoService.importStudentPhotoByZip(finalInputStream,finalFileName,studentPhotoType,user,auth,tempPath, finalNoIdMap,scheduleKey);
				});
			}else if (MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)){ //单张图片导入
				// The single-image path reads from the MultipartFile itself, so the stream opened
				// above is closed first.
				IoUtil.close(inputStream);
				studentPhotoService.importStudentPhotoByOne(file,user,studentPhotoType,scheduleKey, noIdMap);
			}else {
				IoUtil.close(inputStream);
				bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件类型不合法","1"),30 * 60L);// 存放redis
				log.error("导入文件不合法");
			}
		}
		// The keys are returned from every branch that does not throw, including the failure
		// states, so the client reads the outcome from Redis.
		Map<String,String> result = new HashMap<>();
		result.put("scheduleKey",scheduleKey);
		result.put("errorListKey",scheduleKey.concat(":errorMsgList"));
		return R.data(result);
	}


}
