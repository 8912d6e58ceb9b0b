/*
 * Exposes the student information-collection REST endpoints under /studentcollect, most of which
 * bind request parameters, call the collect, batch, approval or photo services and wrap the result
 * in R. The detail endpoint builds one record from several sources: the cached detail rows, the
 * newest matching approval opinion, the batch, and the student's profile and photo. The paging and
 * counting endpoints first fill in a default batch, or the current teacher's class ids, from the
 * logged-in user, and only then query. The export endpoint builds an eight-column header and
 * matching rows, then streams an xlsx workbook straight into the HTTP response.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentCollectWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息采集 控制器
 */
@RestController
@RequestMapping("/studentcollect")
@AllArgsConstructor
@Api(value = "信息采集", tags = "信息采集接口")
public class StudentCollectController extends BladeController {

    /**
     * Used only by the export endpoint, to log the header and the full data list as JSON before
     * writing.
     */
    private static final Logger log = LoggerFactory.getLogger(StudentCollectController.class);

	/**
	 * Every collaborator is set through the constructor Lombok generates for all fields, and no
	 * method here reassigns any of them.
	 */
	private IStudentCollectService studentCollectService;

	private IStuCollectBatchService stuCollectBatchService;

	private IStudentCollectDetailService studentCollectDetailService;

	private IStudentClient studentClient;

	private IStudentCollectApproveService studentCollectApproveService;

	private IStudentPhotoService studentPhotoService;

	private IClassTeacherClient classTeacherClient;

	private IDeptManagerClient deptManagerClient;

	private final IStudentService studentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 信息采集")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入studentCollect")
	public R<StudentCollectVO> detail(StudentCollect studentCollect) {
		// Each non-null field of the bound entity becomes an equality condition. With default
		// settings, MyBatis-Plus getOne raises an error when several rows match, so the client's
		// filter must identify a single record.
		StudentCollect detail = studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
		// Stays null when nothing matches, so the response then succeeds with null data rather
		// than failing.
		StudentCollectVO studentCollectVO = null;
		if(detail != null){
			studentCollectVO = StudentCollectWrapper.build().entityVO(detail);
			// Detail rows are cached per collect id. The supplier runs only on a cache miss and
			// queries by collect id alone, so a hit returns the list as it was stored.
			List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE, CacheConstant.STUDENT_COLLECT_COLLECT_DETAIL_LIST,
					detail.getId(), () -> {
						StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
						studentCollectDetailVO.setCollectId(detail.getId());
						return studentCollectDetailService.getList(studentCollectDetailVO);
					});
			studentCollectVO.setStudentCollectDetailVOList(studentCollectDetailList);
			//获取审批意见
			List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
					.eq(StudentCollectApprove::getCollectId, detail.getId()).eq(StudentCollectApprove::getApproveResult, "3")
					.orderByDesc(StudentCollectApprove::getApproveTime));
			// Approvals are sorted newest approval time first, so element 0 holds the latest
			// opinion among rows whose result equals "3". When there is no such row, the opinion
			// is left unset.
			if(studentCollectApproveList != null && !studentCollectApproveList.isEmpty()){
				studentCollectVO.setApproveOpinion(studentCollectApproveList.get(0).getApproveOpinion());
			}
			//获取当前批次信息
			StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(detail.getBatchId());
			// Attached exactly as fetched, so it is null when the batch id matches no batch.
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			//获取学生信息
			StudentVO studentVO = studentService.getDetailByIdSimple(studentCollectVO.getStudentId().toString());
			// Profile fields and the photo are copied only when the student exists and has a
			// non-blank student number. Otherwise these fields keep whatever the wrapper produced.
			if(studentVO != null && StrUtil.isNotBlank(studentVO.getStudentNo())){
				studentCollectVO.setStudentNo(studentVO.getStudentNo());
				studentCollectVO.setStudentName(studentVO.getStudentName());
				studentCollectVO.setSex(studentVO.getSex());
				// The photo type is read from a system parameter, so which stored photo is
				// returned depends on configuration rather than on this code.
				String photoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
				String photo = studentPhotoService.getStudentPhotoByType(studentVO.getId(), photoType);
				studentCollectVO.setExamsPhoto(photo);
				studentCollectVO.setDeptName(studentVO.getDeptName());
				studentCollectVO.setMajorName(studentVO.getMajorName());
				studentCollectVO.setGrade(studentVO.getGrade());
				studentCollectVO.setClassName(studentVO.getClassName());
			}
		}
		// Always a success response; a missing record shows up only as null data.
		return R.data(studentCollectVO);
	}

    /**
     * 分页 信息采集
     */
	@ApiLog("分页 信息采集")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入studentCollect")
    public R<IPage<StudentCollectVO>> list(StudentCollect studentCollect, Query query) {
        // Plain paging: non-null fields of studentCollect become equality filters, and the wrapper
        // then turns each page entity into a VO.
        IPage<StudentCollect> pages = studentCollectService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollect));
        return R.data(StudentCollectWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 信息采集
     */
	@ApiLog("自定义分页 信息采集")
    @GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入studentCollect")
    public R<IPage<StudentCollectVO>> page(StudentCollectVO studentCollect, Query query) {
		// With no batch id given, the first batch returned for the current user's role id becomes
		// the default. If that list is empty, the service receives the VO with batchId still
		// empty.
		if(Func.isEmpty(studentCollect.getBatchId())){
			List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId());
			if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
				studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
			}
		}
        // Uses the service's own paged query on the VO, not the generic entity filter used by
        // list.
        IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectPage(Condition.getPage(query), studentCollect);
        return R.data(pages);
    }

    /**
     * 新增 信息采集
     */
	@ApiLog("新增 信息采集")
    @PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入studentCollect")
    public R save(@Valid @RequestBody StudentCollect studentCollect) {
        // Only bean validation runs before the entity is inserted as posted; the boolean result
        // becomes the R status.
        return R.status(studentCollectService.save(studentCollect));
    }

    /**
     * 修改 信息采集
     */
	@ApiLog("修改 信息采集")
    @PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入studentCollect")
    public R update(@Valid @RequestBody StudentCollect studentCollect) {
        // Updates by primary key, so the posted entity must carry its id.
        return R.status(studentCollectService.updateById(studentCollect));
    }

    /**
     * 新增或修改 信息采集
     */
	@ApiLog("新增或修改 信息采集")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入studentCollect")
    public R submit(@Valid @RequestBody StudentCollectVO studentCollect) {
        // Unlike save and update, the service builds the R itself, so its message and status reach
        // the client unchanged.
        return studentCollectService.saveOrUpdate(studentCollect);
    }
    
    /**
     * 逻辑删除 信息采集
     */
	@ApiLog("删除 信息采集")
    @PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string, for example "12,15" becomes [12, 15], and the matching
        // rows are deleted logically rather than physically.
        return R.status(studentCollectService.deleteLogic(Func.toLongList(ids)));
    }

	/**
	 * 审批 信息采集
	 */
	@ApiLog("审批 信息采集")
	@PostMapping("/approve")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "审批", notes = "传入studentCollectApprove")
	public R approve(@ApiParam(value = "传入studentCollectApprove", required = true) @RequestBody StudentCollectApproveVO studentCollectApprove) {
		// The service performs the whole approval step; this method only maps its boolean to a
		// status.
		return R.status(studentCollectService.approve(studentCollectApprove));
	}

	/**
	 * 获取审批列表学生人数 信息采集
	 */
	@ApiLog("获取审批列表学生人数 信息采集")
	@GetMapping("/getStudentNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取审批列表学生人数", notes = "传入studentCollect")
	public R getStudentNumber(StudentCollectVO studentCollect) {
		// Same default-batch rule as page, so when the client omits batchId the counts refer to
		// the batch that page would show.
		if(Func.isEmpty(studentCollect.getBatchId())){
			List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId());
			if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
				studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
			}
		}
		return R.data(studentCollectService.getStudentNumber(studentCollect));
	}

	/**
	 * 批量审批 信息采集
	 */
	@ApiLog("批量审批 信息采集")
	@PostMapping("/batchApprove")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "批量审批", notes = "传入studentCollect")
	public R batchApprove(@ApiParam(value = "studentCollect", required = true) @RequestBody StudentCollectVO studentCollect) {
		// All batch-approval logic lives in the service; only its boolean result is returned.
		return R.status(studentCollectService.batchApprove(studentCollect));
	}

	/**
	 * 批量驳回 信息采集
	 */
	@ApiLog("批量驳回 信息采集")
	@PostMapping("/batchReject")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "批量驳回", notes = "传入studentCollect")
	public R batchReject(@ApiParam(value = "studentCollect", required = true) @RequestBody StudentCollectVO studentCollect) {
		// Mirrors batchApprove but calls the rejection path of the service.
		return R.status(studentCollectService.batchReject(studentCollect));
	}

	/**
	 * 根据条件获取采集批次 分页
	 */
	@ApiLog("根据条件获取采集批次 分页")
	@GetMapping("/getTeacherBatchPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StuCollectBatchVO>> getTeacherBatchPage(StuCollectBatchVO stuCollectBatchVO, Query query) {
		// The service applies the filters in the VO together with the paging from query.
		IPage<StuCollectBatchVO> pages = stuCollectBatchService.getTeacherBatchPage(Condition.getPage(query), stuCollectBatchVO);
		return R.data(pages);
	}

	/**
	 * 获取各院系采集进度 分页
	 */
	@ApiLog("获取各院系采集进度 分页")
	@GetMapping("/getDeptPercentPage")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "分页", notes = "传入批次ID-batchId")
	public R<IPage<StudentCollectVO>> getDeptPercentPage(StudentCollectVO studentCollect, Query query) {
		// Class scoping depends on the current user's role names. A missing user skips everything
		// and ends with the failure at the bottom.
		BladeUser currentUser = SecureUtil.getUser();
		if (currentUser != null) {
			// This test is a substring match on the whole role-name string, while the single-role
			// branch below splits the string on commas and matches whole names.
			if (currentUser.getRoleName().contains("headmaster") || currentUser.getRoleName().contains("tutor")) {
				List<Long> classIdList = new ArrayList<>();
				//同时拥有辅导员与班主任角色
				if(currentUser.getRoleName().contains("headmaster") && currentUser.getRoleName().contains("tutor")){
					// With both roles, the ids of every class returned for the teacher's user id
					// are used, and no teacher type is passed.
					List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
					// An empty class list ends the request with a failure instead of running the
					// query without a class filter.
					if (classList == null || classList.isEmpty()) {
						return R.fail("该辅导员没有带班信息！");
					} else {
						for (com.drarara.basedata.entity.Class c : classList) {
							classIdList.add(c.getId());
						}
						studentCollect.setClassIds(classIdList);
					}
				}else {
					//仅存在辅导员/班主任的其中一种
					String teacherType = "";
					// The teacher type comes from an exact role-name match. If neither name
					// matches exactly, teacherType stays blank and no class ids are set.
					if(Func.toStrList(currentUser.getRoleName()).contains("tutor")){
						teacherType = CommonConstant.TUTOR_CLASS;
					}else if (Func.toStrList(currentUser.getRoleName()).contains("headmaster")) {
						teacherType = CommonConstant.HEAD_MASTER_CLASS;
					}
					if(StrUtil.isNotBlank(teacherType)){
						classIdList = classTeacherClient.classIdByTeacher(currentUser.getUserId(), teacherType).getData();
						// Null and empty id lists both fail the request, as in the combined-role
						// branch.
						if (!CollectionUtil.isNotEmpty(classIdList)) {
							return R.fail("该辅导员没有带班信息！");
						} else {
							studentCollect.setClassIds(classIdList);
						}
					}
				}

			}
			// Users with neither role reach this point with only the filters the client sent, so
			// this method adds no class restriction for them.
			IPage<StudentCollectVO> pages  = studentCollectService.getDeptPercentPage(Condition.getPage(query), studentCollect);
			return R.data(pages);
		}
		return R.fail("获取用户信息失败！");
	}

	/**
	 * 获取班级采集进度 分页
	 */
	@ApiLog("获取班级采集进度 分页")
	@GetMapping("/getClassPercentPage")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentPage(StudentCollectVO studentCollect, Query query) {
		// Passes the client's filters straight through, with no role-based class scoping like that
		// in getDeptPercentPage.
		IPage<StudentCollectVO> pages  = studentCollectService.getClassPercentPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	/**
	 * 获取班级采集人数
	 */
	@ApiLog("获取班级采集人数")
	@GetMapping("/getClassPercentNumber")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "获取班级采集人数", notes = "")
	public R<StudentCollectVO> getClassPercentNumber(StudentCollectVO studentCollect) {
		// Returns whatever VO the service computes, including null, as data.
		return R.data(studentCollectService.getClassPercentNumber(studentCollect));
	}

	/**
	 * 获取班级采集进度详情 分页
	 */
	@ApiLog("获取班级采集进度详情 分页")
	@GetMapping("/getClassPercentDetailPage")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentDetailPage(StudentCollectVO studentCollect, Query query) {
		// Delegates directly; any scoping must already be present in the request parameters.
		IPage<StudentCollectVO> pages  = studentCollectService.getClassPercentDetailPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	/**
	 * 是否为主管学生工作的院系书记
	 */
	@ApiLog("获取班级采集进度详情 分页")
	@GetMapping("/isDeptManagerForStudentWork")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "是否为主管学生工作的院系书记", notes = "")
	public R isDeptManagerForStudentWork() {
		// The service decides from the whole user object. A missing user gets a failure response
		// instead of false.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isDeptManagerForStudentWork = true;
		if(currentUser != null){
			// Overwrites the initial true, so that default is never returned.
			isDeptManagerForStudentWork = studentCollectService.isDeptManagerForStudentWork(currentUser);
			return R.data(isDeptManagerForStudentWork);
		}else{
			return R.fail("获取用户信息失败！");
		}
	}

	/**
	 * 一键审批 信息采集
	 */
	@ApiLog("一键审批 信息采集")
	@PostMapping("/asyncBatchApprove")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量审批", notes = "传入studentCollect")
	public R asyncBatchApprove(@ApiParam(value = "studentCollect", required = true) @RequestBody StudentCollectVO studentCollect) {
		// Reports success once the service call returns, without using any result from it.
		// Exceptions thrown by the call still propagate to the caller.
		studentCollectService.asyncBatchApprove(studentCollect);
		return R.status(true);
	}

	/**
	 * 导出
	 */
	@ApiLog("导出")
	@PostMapping("/exportExcel")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "导出", notes = "导出")
	public void exportExcel(StudentCollectVO studentCollect, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
		// A batch id is required because both the file name and the exported rows are tied to one
		// batch.
		Long batchId = studentCollect.getBatchId();
		if(batchId == null){
			throw new ServiceException("批次id不能为空");
		}
		// The batch is loaded only for its name, and an unknown id fails before any response
		// headers are written.
		StuCollectBatch batch = stuCollectBatchService.getById(batchId);
		if(batch == null){
			throw new ServiceException("未查询到对应的批次信息");
		}
		// A timestamp down to the second is appended to the file name, so repeated exports of the
		// same batch get different names.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "学生信息采集_" + batch.getBatchName();
		//进行文件名的中文符号和英文符号转换
		name = ValidAndConvertUtils.convertByCommon(name);
		// Percent-encoding keeps the Chinese name intact in the header. URLEncoder turns spaces
		// into '+', and the .xlsx suffix is added after encoding so it stays literal.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		//实现文件下载
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// Each inner list is one column with a single header row. The order of these eight columns
		// must match the order in which cells are added to each data row below.
		List<List<String>> headList = new ArrayList<>();
		// 学院
		List<String> dept = new ArrayList<>();
		dept.add("学院");
		headList.add(dept);
		// 专业
		List<String> major = new ArrayList<>();
		major.add("专业");
		headList.add(major);
		// 班级
		List<String> className = new ArrayList<>();
		className.add("班级");
		headList.add(className);
		// 学号
		List<String> studentNo = new ArrayList<>();
		studentNo.add("学号");
		headList.add(studentNo);
		// 姓名
		List<String> studentName = new ArrayList<>();
		studentName.add("姓名");
		headList.add(studentName);
		// 是否采集完成
		List<String> state = new ArrayList<>();
		state.add("是否采集完成");
		headList.add(state);
		// 是否提交
		List<String> submit = new ArrayList<>();
		submit.add("是否提交");
		headList.add(submit);
		// 审核进度
		List<String> approveNode = new ArrayList<>();
		approveNode.add("审核进度");
		headList.add(approveNode);

		//查询出记录集合
		List<StudentCollectVO> list = studentCollectService.getExportExcelData(studentCollect);
		// Logs the whole export payload at info level, so a large batch produces a large log
		// entry.
		log.info("headList:{}", JSONUtil.toJsonStr(headList));
		log.info("dataList:{}", JSONUtil.toJsonStr(list));
		//数据集合
		List<List<Object>> dataList = new ArrayList<>();
		list.forEach(vo -> {
			// Cells are appended in header order: dept, major, class, number, name, completion,
			// submission, approval node.
			List<Object> rowData = new ArrayList<>();
			//院系
			rowData.add(vo.getDeptName());
			//专业名称
			rowData.add(vo.getMajorName());
			//班级
			rowData.add(vo.getClassName());
			//学号
			rowData.add(vo.getStudentNo());
			//姓名
			rowData.add(vo.getStudentName());
			//是否采集完成
			if(StringUtil.equals("2", vo.getState())){
				// Only state "2" counts as completed; every other value, including null, exports
				// as 否.
				rowData.add("是");
			}else {
				rowData.add("否");
			}
			//是否提交
			if(StringUtil.equals("3", vo.getState())){
				// State "3" forces 否 for the submitted column; in every other case the sub value
				// is exported as returned, which may be null.
				rowData.add("否");
			}else {
				rowData.add(vo.getSub());
			}
			//审批进度
			rowData.add(vo.getApproveNode());
			// One row per record, so the data row count always equals list.size().
			dataList.add(rowData);
		});
		//文件导出
		ExcelWriterBuilder writerBuilder = EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList);
		// The sheet name includes the row count, so 120 records give the sheet name 共【120】条数据.
		// doWrite writes the header and all rows to the response stream in one pass.
		writerBuilder.sheet("共【" + list.size() + "】条数据").doWrite(dataList);
	}

}
