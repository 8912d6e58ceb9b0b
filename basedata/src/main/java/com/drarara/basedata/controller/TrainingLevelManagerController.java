/*
 * Manages which colleges a teacher administers at each training level and keeps that teacher's
 * role list in step through the user service client. Submitting replaces the teacher's assignments
 * with one undergraduate and one graduate row per selected college, then appends the manager role
 * to the user's roles. Removing deletes a teacher's assignments and strips that role again. Both
 * role paths look up the role id by alias, read the user's comma-separated role ids and write the
 * whole list back with grant. Detail, paging, keyword search and the department tree only delegate
 * to the service.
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
import org.springblade.core.secure.annotation.PreAuth;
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
@AllArgsConstructor
@RequestMapping("/trainingLevelManager")
@PreAuth("permissionAll()")
@Api(value = "培养层次管理员表", tags = "培养层次管理员表接口")
public class TrainingLevelManagerController extends BladeController {

	private ITrainingLevelManagerService trainingLevelManagerService;

	/**
	 * Remote user client used to read a user's role ids and overwrite them.
	 */
	private IUserClient userClient;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperation(value = "详情", notes = "传入trainingLevelManager")
	public R<TrainingLevelManagerVO> detail(Long teacherId) {
		// Looks up by teacher id, not by the record's own key.
		TrainingLevelManagerVO vo = trainingLevelManagerService.getDetail(teacherId);
		return R.data(vo);
	}

	/**
	 * 自定义分页 培养层次管理员
	 */
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入trainingLevelManager")
	public R<IPage<TrainingLevelManagerVO>> page(TrainingLevelManagerVO trainingLevelManager, Query query) {
		IPage<TrainingLevelManagerVO> pages = trainingLevelManagerService.selectTrainingLevelManagerPage(Condition.getPage(query), trainingLevelManager);
		return R.data(pages);
	}


	/**
	 * 新增或修改 培养层次管理员
	 */
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入trainingLevelManager")
	public R submit(@Valid @RequestBody TrainingLevelManagerVO vo) {
//        培养层次（1：本科 2：研究生）

		CacheUtil.clear("basedata:trainingLevelManager");

		//老师id
		if (vo.getTeacherId() == null) {
			// Rejected before anything is written, though the cache region was already cleared
			// above.
			return R.fail("请选择研究生秘书");
		}
		// Null, empty and whitespace-only college lists are refused.
		if (StringUtil.isBlank(vo.getDeptArrary())) {
			return R.fail("请选择管理学院");
		}

		//学院id
		String[] arr = vo.getDeptArrary().split(",");
		// Every segment must parse as a Long. A blank segment such as the middle one in "3,,5"
		// throws here, before the old rows are deleted. A trailing comma is dropped by
		// split and causes no error.
		Long[] deptIds = new Long[arr.length];
		for (int i = 0; i < arr.length; i++) {
			deptIds[i] = Long.valueOf(arr[i]);
		}

		// Clears the teacher's earlier assignments so the loop writes the full set anew. Rows are
		// saved before the role step, so a false from grantRole fails the response without undoing
		// them.
		trainingLevelManagerService.reaDel(vo.getTeacherId());

		// Each college gets two rows. For "3,5" the loop writes four rows: levels 1 and 2 for
		// college 3, and again for college 5.
		for (int i = 0; i < arr.length; i++) {
			Long deptId = deptIds[i];
			//本科
			TrainingLevelManager undergraduateManager = new TrainingLevelManager();
			undergraduateManager.setTeacherId(vo.getTeacherId());
			undergraduateManager.setDeptId(deptId);
			undergraduateManager.setTrainingLevel("1");

			// The new object has no id, so saveOrUpdate inserts it.
			trainingLevelManagerService.saveOrUpdate(undergraduateManager);

			//研究生
			TrainingLevelManager graduateManager = new TrainingLevelManager();
			graduateManager.setTeacherId(vo.getTeacherId());
			graduateManager.setDeptId(deptId);
			graduateManager.setTrainingLevel("2");

			trainingLevelManagerService.saveOrUpdate(graduateManager);
		}

		//维护角色
		return R.status(grantRole(vo.getTeacherId()));
	}


	/**
	 * 删除 培养层次管理员
	 */
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Each id is treated as a teacher id: it goes to reaDel and then, as a user id, to
        // recoverRole.
        List<Long> idList = Func.toLongList(ids);

        idList.stream().forEach(id -> {
            // The role is stripped only when reaDel reports true.
            if (trainingLevelManagerService.reaDel(id)) {
                //更新角色
                recoverRole(id);
            }
        });

		// Success is reported however each id fared.
		return R.status(true);
	}

	/**
	 * 根据姓名/学工号等关键字查询教师列表
	 */
	@GetMapping("/getListByKeyword")
	@ApiOperation(value = "根据姓名/学工号等关键字查询教师列表", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        List<TeacherVO> list = trainingLevelManagerService.getListByKeyword(keyword);

        return R.data(list);
	}

    /**
     * 赋予角色
     *
     * @param userId 用户ID
     */
    private boolean grantRole(Long userId) {
        // The role id is resolved by alias on every call.
        String managerRoleId = trainingLevelManagerService.getRoleIdByAlias("TRAINING_LEVEL_MANAGER");


        R<User> r = userClient.userInfoById(userId);

        // If the lookup fails, the user is missing or the user has no roles, nothing is granted
        // and the method returns false.
        if (r.isSuccess() && r.getData() != null && StringUtil.isNotBlank(r.getData().getRoleId())) {
            //原用户角色
            String role = r.getData().getRoleId();
            if (!Arrays.asList(role.split(",")).contains(managerRoleId)) {
                // For example, roles "1,2" with manager role "9" become "1,2,9". Because the check
                // runs on the individual entries, the id is appended at most once.
                role += "," + managerRoleId;
            }

            // The full list is written back even when the role was already present, and true is
            // returned without reading grant's result.
            userClient.grant(String.valueOf(userId), role);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 收回角色
     *
     * @param userId 用户ID
     */
    private boolean recoverRole(Long userId) {
        String managerRoleId = trainingLevelManagerService.getRoleIdByAlias("TRAINING_LEVEL_MANAGER");
        // A missing role id becomes the empty string, so the contains and equals checks below
        // never see null.
        managerRoleId = managerRoleId != null ? managerRoleId : "";

        R<User> r = userClient.userInfoById(userId);

        if (r.isSuccess() && r.getData() != null && StringUtil.isNotBlank(r.getData().getRoleId())) {
            String roleIds = r.getData().getRoleId();
            String newRoleIds = roleIds;
            // contains is a substring test, so it can match inside a longer id; the loop then
            // compares whole entries. Roles "1,9,12" with manager "9" give "1,12", while manager
            // "2" with roles "1,12" matches the substring but keeps every entry.
            if (roleIds.contains(managerRoleId)) {
                newRoleIds = "";
                String[] roleArr = roleIds.split(",");
                for (int i = 0; i < roleArr.length; i++) {
                    if (!managerRoleId.equals(roleArr[i])) {
                        newRoleIds += roleArr[i] + ",";
                    }
                }
                // Drops the trailing comma. This is skipped when every entry was removed, which
                // leaves an empty role list.
                if (newRoleIds.length() > 0) {
                    newRoleIds = newRoleIds.substring(0, newRoleIds.length() - 1);
                }
            }

            // Written back even when the list is unchanged.
            userClient.grant(String.valueOf(userId), newRoleIds);
        }
        // Returns true in every case, including when the user lookup fails.
        return true;
    }

	/**
	 * 获取树形结构
	 */
	@GetMapping("/teachTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTree() {
		// The department tree is built entirely by the service.
		List<DeptTreeVO> tree = trainingLevelManagerService.teachTree();
		return R.data(tree);
	}


}
