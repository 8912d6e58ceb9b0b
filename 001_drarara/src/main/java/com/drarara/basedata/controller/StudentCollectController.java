/*
 * Serves REST endpoints under /studentcollect for student information-collection records: single
 * lookup, paging, create, update and submit, logical delete, single and batch approval or
 * rejection, and progress views by department and class. Most handlers hand the request-bound
 * object to an injected service and wrap the outcome in an R response. The page and
 * getStudentNumber handlers fill in a missing batchId from the first batch listed for the caller's
 * role. getDeptPercentPage narrows its query to the caller's classes or department, depending on
 * role name. sendApproveMessage walks teacher accounts, sums their pending approvals over roles
 * and batches, and sends a reminder whenever that sum is nonzero.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Message;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.reminder.Reminder;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.wrapper.StudentCollectWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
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
@AllArgsConstructor
@RequestMapping("/studentcollect")
@Api(value = "信息采集", tags = "信息采集接口")
public class StudentCollectController extends BladeController {
	/**
	 * These services and Feign clients are injected through the Lombok all-args constructor. They
	 * are the controller's only fields, so every request shares the same instances.
	 */
	private IStudentCollectService studentCollectService;
	private IStuCollectBatchService stuCollectBatchService;
	private IStudentCollectDetailService studentCollectDetailService;
	private IStudentClient studentClient;
	private IStudentCollectApproveService studentCollectApproveService;
	private IStudentPhotoService studentPhotoService;
	private IClassTeacherClient classTeacherClient;
	private IDeptManagerClient iDeptManagerClient;
	private IClassTeacherService classTeacherService;
	/**
	 *详情
	 */
	@ApiLog("详情 信息采集")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollect")
	public R<StudentCollectVO> detail(StudentCollect studentCollect) {
		// Query conditions are built from the bound request object. When no record matches, detail
		// is null, every enrichment below is skipped, and the response carries null data.
		StudentCollect detail = studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
		StudentCollectVO studentCollectVO = null;
		if(detail != null){
			studentCollectVO = StudentCollectWrapper.build().entityVO(detail);
			// Detail lines are cached per collect id in the basedata:studentCollect cache under
			// the collectDetailList: key prefix. The loader queries the detail service only on a
			// cache miss, so changed detail rows show here only after that cache entry is cleared.
			List<StudentCollectDetailVO> studentCollectDetailList = 	CacheUtil.get("basedata:studentCollect", "collectDetailList:", detail.getId(), () -> {
					StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
					studentCollectDetailVO.setCollectId(detail.getId());
					List<StudentCollectDetailVO>  studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
					return studentCollectDetailS;
				}
			);
			studentCollectVO.setStudentCollectDetailVOList(studentCollectDetailList);

			// Only approval rows with result "3" for this record are fetched, newest approveTime
			// first. The opinion copied below therefore comes from the latest such row, and
			// approveOpinion stays unset when there are none.
			List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
					.eq(StudentCollectApprove::getCollectId, detail.getId())
					.eq(StudentCollectApprove::getApproveResult, "3")
					.orderByDesc(StudentCollectApprove::getApproveTime)
			);
			if(studentCollectApproveList != null && !studentCollectApproveList.isEmpty()){
				studentCollectVO.setApproveOpinion(studentCollectApproveList.get(0).getApproveOpinion());
			}
			// The whole batch entity is attached as-is, looked up by the record's batchId.
			StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(detail.getBatchId());
			studentCollectVO.setStuCollectBatch(stuCollectBatch);

			// studentId must be non-null, since toString is called on it. Profile fields and the
			// photo are filled only when the student service returns a student with a non-blank
			// student number; otherwise the VO keeps only the collect data.
			StudentDTO studentDTO = studentClient.getStudentById(studentCollectVO.getStudentId().toString()).getData();
            if(studentDTO != null && StrUtil.isNotBlank(studentDTO.getStudentNo())){
				studentCollectVO.setStudentNo(studentDTO.getStudentNo());
				studentCollectVO.setStudentName(studentDTO.getStudentName());
				studentCollectVO.setSex(studentDTO.getSex());
				//获取数据字典学生照片类型
				String photoType = SysCache.getParamByKey("student_photo_type");
				String photo = studentPhotoService.getStudentPhotoByType(studentDTO.getId(),photoType);
	         	studentCollectVO.setExamsPhoto(photo);
				studentCollectVO.setDeptName(studentDTO.getDeptName());
				studentCollectVO.setMajorName(studentDTO.getMajorName());
				studentCollectVO.setGrade(studentDTO.getGrade());
				studentCollectVO.setClassName(studentDTO.getClassName());
			}
		}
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
		// Plain MyBatis-Plus paging over the entity table with conditions from the bound fields;
		// the wrapper then converts each page row to a VO.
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
		// When no batch is given, the first batch listed for the current user's role ids is used.
		// If that list is empty, batchId stays empty and is passed to the service that way.
		if(Func.isEmpty(studentCollect.getBatchId())){
			//如果未传入batchId,就采用默认查询这个登录用户对应的批次列表的第一个
			List<StuCollectBatchVO>  stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId()) ;
			if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
				studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
			}
		}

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
		// R.status turns the service's boolean result into a success or failure response.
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
		// Unlike save and update, the service builds the full R response itself, so it is returned
		// unwrapped.
		return studentCollectService.saveOrUpdate(studentCollect);
	}


	/**
	 * 删除 信息采集
	 */
	@ApiLog("删除 信息采集")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string of primary keys. It is parsed into longs, and those
		// records are deleted logically rather than removed.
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
		// The approval payload goes straight to the service, and only its boolean result reaches
		// the caller.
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
		// Applies the same default-batch rule as page, so the count and the page list match when
		// neither request gives a batchId.
		if(Func.isEmpty(studentCollect.getBatchId())){
			//如果未传入batchId,就采用默认查询这个登录用户对应的批次列表的第一个
			List<StuCollectBatchVO>  stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId()) ;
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
		// Batch approval delegates entirely to the service; which records it touches is decided by
		// the fields set on the VO.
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
		// Batch rejection mirrors batchApprove, with the service deciding scope from the VO
		// fields.
		return R.status(studentCollectService.batchReject(studentCollect));
	}

	/**
	 * 根据条件获取采集批次
	 */
	@ApiLog("根据条件获取采集批次 分页")
	@GetMapping("/getTeacherBatchPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StuCollectBatchVO>> getTeacherBatchPage(StuCollectBatchVO stuCollectBatchVO, Query query) {
		// Paging and filtering of batches visible to a teacher are done entirely in the batch
		// service.
		IPage<StuCollectBatchVO> pages = stuCollectBatchService.getTeacherBatchPage(Condition.getPage(query), stuCollectBatchVO);
		return R.data(pages);
	}

	/**
	 * 获取院系采集进度
	 */
	@ApiLog("获取院系采集进度 分页")
	@GetMapping("/getDeptPercentPage")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getDeptPercentPage(StudentCollectVO studentCollect, Query query) {
		// Scope is chosen from substrings of the role name. A headmaster or tutor who is not also
		// dept_manager is limited to the classes they teach. A dept_manager is limited to one
		// department, which also covers a user holding both roles. Any other role queries with
		// only the filters the request carried.
		BladeUser currentUser = SecureUtil.getUser();
		if(currentUser != null){
			if(((currentUser.getRoleName().contains("headmaster")) || (currentUser.getRoleName().contains("tutor")) )  && (!currentUser.getRoleName().contains("dept_manager"))){
				List<Long> classIdList = new ArrayList<>();
				// Classes are fetched by the current user's id. An empty or missing list ends the
				// request with a failure rather than running the query with no class filter.
				List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
				if(classList == null || classList.isEmpty()){
					return R.fail("该辅导员没有带班信息！");
				}
				for (com.drarara.basedata.entity.Class c: classList) {
					classIdList.add(c.getId());
				}
				studentCollect.setClassIds(classIdList);
			}
			if(currentUser.getRoleName().contains("dept_manager")){
				//书记
				R<List<Dept>> deptByDeptManger = iDeptManagerClient.getDeptByDeptManger();
				// A null response and empty data both fail the request. Only the first department
				// returned is used, even when there are several.
				List<Dept> deptIds = deptByDeptManger == null ? null : deptByDeptManger.getData();
				if(deptIds == null || deptIds.isEmpty()){
					return R.fail("该书记没有院系信息！");
				}
				studentCollect.setDeptId(deptIds.get(0).getId());
			}

			// Reached only when the role checks above did not fail. The service receives the VO
			// with any class or department filter already applied.
			IPage<StudentCollectVO> pages = studentCollectService.getDeptPercentPage(Condition.getPage(query), studentCollect);
			return R.data(pages);
		}else{
			// Without a logged-in user no query runs.
			return R.fail("获取用户信息失败！");
		}

	}

	/**
	 * 获取班级采集进度
	 */
	@ApiLog("获取班级采集进度 分页")
	@GetMapping("/getClassPercentPage")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentPage(StudentCollectVO studentCollect, Query query) {
		// Class progress paging is delegated as-is; any scoping comes from the fields the caller
		// sends.
		IPage<StudentCollectVO> pages = studentCollectService.getClassPercentPage(Condition.getPage(query), studentCollect);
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
		// Returns the class head-count figures computed by the service for the given filters.
		return R.data(studentCollectService.getClassPercentNumber(studentCollect));
	}

	/**
	 * 获取班级采集进度详情
	 */
	@ApiLog("获取班级采集进度详情 分页")
	@GetMapping("/getClassPercentDetailPage")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentDetailPage(StudentCollectVO studentCollect, Query query) {
		// Detail rows of class progress are paged by the service using the bound filters.
		IPage<StudentCollectVO> pages = studentCollectService.getClassPercentDetailPage(Condition.getPage(query), studentCollect);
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
		BladeUser currentUser = SecureUtil.getUser();
		// The initial true is always replaced by the service result when a user is present, and
		// without a user the request fails instead.
		boolean isDeptManagerForStudentWork = true;
		if(currentUser != null){
			isDeptManagerForStudentWork = studentCollectService.isDeptManagerForStudentWork(currentUser);
			return R.data(isDeptManagerForStudentWork);
		}else{
			return R.fail("获取用户信息失败！");
		}
	}

	/**
	 * 定时任务发送待审核提醒
	 */
	@ApiLog("定时任务发送待审核提醒")
	@PostMapping("/sendApproveMessage")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "定时任务发送待审核提醒", notes = "")
	public R sendApproveMessage(@RequestParam("account") String account) {
		// A non-blank account limits the run to that one teacher. A blank value instead fetches
		// the tutor and department-manager list from the team service.
		List<String> teacherNos = new ArrayList<>();
		if(StrUtil.isNotBlank(account)){
			teacherNos.add(account);
		}else{
			teacherNos = (List<String>) iDeptManagerClient.getTutorAndDeptManager().getData();
			System.out.println("teacherNos :"+teacherNos);
		}
		// Reminder is fetched from the Spring context on each call rather than injected.
		Reminder reminder = SpringUtil.getBean(Reminder.class);
		BladeUser user = new BladeUser();
		String roleIdStr = "";
		for (String teacherNo:teacherNos) {
			StudentCollectVO studentCollect = new StudentCollectVO();
			user.setAccount(teacherNo);
			// count starts at zero for each teacher and collects pending approvals across every
			// batch and role of that teacher.
			Integer count = 0;
			// roleIdStr holds the teacher's role ids as one string, comma-separated when there are
			// several. Teachers with no roles, or whose roles match no batch, get no reminder.
			roleIdStr  = stuCollectBatchService.getRoleIdByAccount(teacherNo);
			if(!StrUtil.isBlank(roleIdStr) && !StrUtil.isEmpty(roleIdStr)){
				List<StuCollectBatchVO>  stuCollectBatchList = stuCollectBatchService.getListByRoleId(roleIdStr);
				if(stuCollectBatchList == null || stuCollectBatchList.isEmpty()){
					continue;
				}
				for(StuCollectBatchVO stuCollectBatchVO : stuCollectBatchList){
					Long roleId = null;
					// With several role ids, each is counted on its own except one fixed id, which
					// is left out. For example, roles 10,20 and batches X and Y make four
					// getNoApproveNumber calls, all summed into count.
					if(roleIdStr.contains(",")){
						String[] roleIds = roleIdStr.split(",");
						if( roleIds != null && roleIds.length >1){
							for(String temp : roleIds){
								if(temp != null && !temp.equals("1184744981848416257")){
									roleId = Long.valueOf(temp);
									String roleAlias =  SysCache.getRoleAlias(roleId);
									studentCollect.setRoleName(roleAlias);
									studentCollect.setApproveRole(roleId);
									studentCollect.setBatchId(stuCollectBatchVO.getId());
									studentCollect.setTeacherNo(teacherNo);
									System.out.println("studentCollect1 : "+studentCollect);
									Integer noApproveNumber = studentCollectService.getNoApproveNumber(studentCollect);
									count = count + noApproveNumber;
								}
							}
						}
					}else{
						// A single role id is parsed directly. A non-numeric value here would
						// throw NumberFormatException.
						roleId = Long.valueOf(roleIdStr);
						String roleAlias =  SysCache.getRoleAlias(roleId);
						studentCollect.setRoleName(roleAlias);
						studentCollect.setApproveRole(roleId);
						studentCollect.setBatchId(stuCollectBatchVO.getId());
						studentCollect.setTeacherNo(teacherNo);
						Integer noApproveNumber = studentCollectService.getNoApproveNumber(studentCollect);
						count = count + noApproveNumber;
					}
				}

				System.out.println("teacherNo :"+teacherNo);
				System.out.println("count :"+count);
				// A reminder goes out only when something is pending. A failure while sending is
				// printed and does not stop the loop for the remaining teachers.
				if(count != 0){
					try {
						reminder.autoRemindForApprove(teacherNo,count);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}



		}
		// Success is reported however many reminders were sent or failed.
		return R.status(true);
	}

	/**
	 * 测试 消息
	 */
	@ApiLog("测试 ")
	@GetMapping("/MessageDemo")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "分页", notes = "")
	public R<Message> messageDemo() {
		// Returns whatever Message the service builds, with no input from the request.
		Message message1 = studentCollectService.messageDemo();
		return R.data(message1);
	}
}
