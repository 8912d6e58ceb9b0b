/*
 * Manages which teachers act as training-level managers for which departments. submit replaces a
 * teacher's rows by deleting them by teacher id and then writing two rows per selected department,
 * one with level "1" and one with level "2". It then adds the role aliased TRAINING_LEVEL_MANAGER
 * to the user's comma-separated role ids through userClient. remove deletes rows per id and strips
 * that role whenever the delete reports success. The remaining endpoints delegate directly to the
 * service for detail, paging, keyword search and the department tree.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TrainingLevelManager;
import com.drarara.basedata.service.ITrainingLevelManagerService;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.vo.TrainingLevelManagerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 培养层次管理员表 控制器
 *
 */
@RestController
@RequestMapping("/trainingLevelManager")
@Api(value = "培养层次管理员表", tags = "培养层次管理员表接口")
@AllArgsConstructor
public class TrainingLevelManagerController extends BladeController {

	/**
	 * These are injected through the Lombok all-args constructor.
	 */
	private ITrainingLevelManagerService trainingLevelManagerService;
	private IUserClient userClient;

    /**
	 * 详情
	 */
	@GetMapping("/detail")
    @ApiOperation(value = "详情", notes = "传入trainingLevelManager")
    public R<TrainingLevelManagerVO> detail(Long teacherId) {
		TrainingLevelManagerVO vo = trainingLevelManagerService.getDetail(teacherId);
        return R.data(vo);
    }

	/**
	 * 分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入trainingLevelManager")
	public R<IPage<TrainingLevelManagerVO>> page(TrainingLevelManagerVO trainingLevelManager, Query query) {
		IPage<TrainingLevelManagerVO> pages = trainingLevelManagerService.selectTrainingLevelManagerPage(Condition.getPage(query), trainingLevelManager);
		return R.data(pages);
	}


	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入trainingLevelManager")
	public R submit(@Valid @RequestBody TrainingLevelManagerVO vo) {
		// The cache is cleared before validation, so even a rejected request clears it.
		CacheUtil.clear("basedata:trainingLevelManager");
		if(vo.getTeacherId() == null){
			return R.fail("请选择研究生秘书");
		}
		if(StringUtil.isBlank(vo.getDeptArrary())){
			return R.fail("请选择管理学院");
		}
		// deptArrary holds comma-separated department ids. All of them are parsed before reaDel
		// runs, so a non-numeric id throws NumberFormatException before any existing rows are
		// removed.
		String[] arr = vo.getDeptArrary().split(",");
		Long[] deptIds = new Long[arr.length];
		for(int i=0;i<arr.length;i++){
			deptIds[i] = Long.valueOf(arr[i]);
		}
		// Deletes the teacher's current rows so that the submitted departments replace them rather
		// than add to them.
		trainingLevelManagerService.reaDel(vo.getTeacherId());//先清空
		for(int i=0;i<arr.length;i++){
			Long deptId = deptIds[i];
			TrainingLevelManager tm1 = new TrainingLevelManager();
			tm1.setTeacherId(vo.getTeacherId());
			tm1.setDeptId(deptId);
			// Each department gets two rows, so "10,11" produces four rows: (10,"1"), (10,"2"),
			// (11,"1") and (11,"2").
			tm1.setTrainingLevel("1");
			trainingLevelManagerService.saveOrUpdate(tm1);
			TrainingLevelManager tm2 = new TrainingLevelManager();
			tm2.setTeacherId(vo.getTeacherId());
			tm2.setDeptId(deptId);
			tm2.setTrainingLevel("2");

			trainingLevelManagerService.saveOrUpdate(tm2);
		}

		// The response reflects only grantRole; the rows above are already saved even when it
		// returns false.
		return R.status(grantRole(vo.getTeacherId()));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Each id serves both as the key for reaDel, which submit calls with a teacher id, and as
		// the user id for recoverRole. The response is always true.
		List<Long> idList = Func.toLongList(ids);
		idList.stream().forEach(
			id->{
				if(trainingLevelManagerService.reaDel(id)) {
					recoverRole(id);
				}
			}
		);
		return R.status(true);
	}

	@GetMapping("/getListByKeyword")
	@ApiOperation(value = "根据姓名/学工号等关键字查询教师列表",notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字",required = true) @RequestParam String keyword){
		List<TeacherVO> list = trainingLevelManagerService.getListByKeyword(keyword);
		return R.data(list);
	}

	/**
	 * 授予培养层次管理员角色
	 */
	private boolean grantRole(Long userId){
		// The manager role id is appended only if it is not already present: "3,7" with manager id
		// "9" becomes "3,7,9". It returns false without granting when the user lookup fails or the
		// user has no roles.
		String managerRoleId = trainingLevelManagerService.getRoleIdByAlias("TRAINING_LEVEL_MANAGER");
		R<User> r = userClient.userInfoById(userId);
		if(r.isSuccess() && r.getData() != null && StringUtil.isNotBlank(r.getData().getRoleId())){
			String role = r.getData().getRoleId();
			if(!Arrays.asList(role.split(",")).contains(managerRoleId)){
				role += "," + managerRoleId;
			}
			userClient.grant(String.valueOf(userId),role);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 撤销培养层次管理员角色
	 */
	private boolean recoverRole(Long userId){
		String managerRoleId = trainingLevelManagerService.getRoleIdByAlias("TRAINING_LEVEL_MANAGER");
		// A null role id is replaced with "" so the contains and equals checks below do not
		// receive null.
		managerRoleId = managerRoleId != null ? managerRoleId : "";
		R<User> r = userClient.userInfoById(userId);
		if(r.isSuccess() && r.getData() != null ){
			String roleIds = r.getData().getRoleId();
			String newRoleIds = "";
			// contains is a substring test on the whole string; the loop then drops only exact
			// matches, so "3,9,7" with "9" becomes "3,7".
			if(StringUtil.isNotBlank(roleIds) && roleIds.contains(managerRoleId)){
				String[] roleArr = roleIds.split(",");
				for(int i=0;i<roleArr.length;i++){
					if(!managerRoleId.equals(roleArr[i])){
						newRoleIds += roleArr[i] + ",";
					}
				}
				// Removes the trailing comma. If the manager role was the only one, the result
				// stays "" and that empty value is what gets granted.
				if(newRoleIds.length() > 0){
					newRoleIds = newRoleIds.substring(0, newRoleIds.length() - 1);//去掉最后的逗号
				}
				userClient.grant(String.valueOf(userId),newRoleIds);
			}
		}

		return true;
	}

	@GetMapping("/teachTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTree() {
		List<DeptTreeVO> tree = trainingLevelManagerService.teachTree();
		return R.data(tree);
	}

}
