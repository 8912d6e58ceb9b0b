/*
 * Exposes teacher endpoints behind the permissionAllV2 check. They read the logged-in teacher's
 * own record, search and list teachers, and let the teacher complete their own profile. Each
 * endpoint takes its user id from SecureUtil and hands the work to ITeacherService. TeacherWrapper
 * converts entities into view objects before the service fills in their remaining fields. The
 * update path clears two teacher caches before the service applies the changes.
 */
package com.drarara.basedata.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  交互教工数据接口控制器
 *
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/v1/api/basedata/teacher")
@Api(value = "app 教工接口", tags = "app 教工接口")
public class ApiTeacherController {
	private static final Logger log = LoggerFactory.getLogger(ApiTeacherController.class);
	/**
	 * This is set once, through the constructor, by the container.
	 */
	private ITeacherService teacherService;

    /**
     * 教工获取我的个人信息
     */
    @ApiLog("教工获取我的个人信息")
	@GetMapping("/getMyInfo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "教工获取我的个人信息", notes = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getMyInfo() {
		// The teacher record shares its id with the logged-in user, so the user id is used as the
		// teacher id.
		Long userId = SecureUtil.getUserId();
		log.info("userId is {}", userId);
		TeacherVO teacherVO = null;
		Teacher teacher = teacherService.getById(userId.toString());
		// If no teacher has this id, the response succeeds with null data. getMyFullInfo throws in
		// the same case.
		if(teacher != null) {
			teacherVO = TeacherWrapper.build().entityVO(teacher);
			String roleNames = "";
			// Role names come from the role ids of the current user's session, not from the
			// teacher record.
			List<Role> roleList = SysCache.getRoleByIds(SecureUtil.getUser().getRoleId());
			if(roleList != null) {
				for(Role role: roleList) {
					// The first name is added without a separator and later ones after a comma.
					// For roles A, B and C this gives "A,B,C".
					if(StringUtil.isBlank(roleNames)) {
						roleNames += role.getRoleName();
					} else {
						roleNames += "," + role.getRoleName();
					}
				}
			}
			teacherVO.setRoleName(roleNames);

			// This runs after the role names are set, on the same view object.
			teacherService.fillTeacherVO(teacherVO);
		}

		return R.data(teacherVO);
	}

    /**
     * 教职工快捷查询(分页)
     */
    @ApiLog("教职工快捷查询(分页)")
    @GetMapping("/getBaseTeacher")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value="教职工快捷查询" ,notes="教职工快捷查询(分页)")
	@ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<QueryTeacherVO>> getBaseTeacher(Query query,QueryTeacherVO queryTeacherVO){
        // Paging comes from the Query parameters, and the filter fields bind from the remaining
        // request parameters.
        return R.data(teacherService.getTeacherListByQuery(Condition.getPage(query),queryTeacherVO));
    }

	/**
	 * 教职工人员选择树
	 */
	@ApiLog("教职工人员选择树")
	@GetMapping("/getTeacherTreeSelector")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value="教职工人员选择树" ,notes="教职工人员选择树")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<List<SelectorVO>> getTeacherTreeSelector(){
		QueryTeacherVO queryTeacherVO = new QueryTeacherVO();
		// The tree is always limited to teachers whose state is "11", whatever the request
		// contains.
		queryTeacherVO.setState("11");
		return R.data(teacherService.getTeacherTreeSelector(queryTeacherVO));
	}

	/**
	 * 教工获取我的全部个人信息
	 */
	@ApiLog("教工获取我的全部个人信息")
	@GetMapping("/getMyFullInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "教工获取我的全部个人信息", notes = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<TeacherVO> getMyFullInfo() {
		Long userId = SecureUtil.getUserId();

		TeacherVO teacherVO = null;

		Teacher teacher = teacherService.getById(userId.toString());
		if(teacher != null) {
			teacherVO = TeacherWrapper.build().entityVO(teacher);

			teacherService.fillTeacherVO(teacherVO);
		} else {
			// A missing record ends in a RuntimeException rather than a null payload.
			throw new RuntimeException("教职工信息不存在");
		}

		return R.data(teacherVO);
	}

	/**
	 * 完善教职工信息
	 */
	@PostMapping("/completeInfo")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "完善教职工信息", notes = "传入teacherDTO")
	public R update(@Valid @RequestBody TeacherVO teacherVO) {
		Long userId = SecureUtil.getUserId();
		// Any id in the request body is replaced, so the update always targets the caller's own
		// teacher record.
		teacherVO.setId(userId);
		// Both cache areas are cleared so that later reads load teacher data again instead of
		// serving copies cached before the update.
		CacheUtil.clear("basedata:classTeacher");
		CacheUtil.clear("basedata:teacher");
		return R.data(teacherService.completeInfo(teacherVO));
	}

	public ApiTeacherController(ITeacherService teacherService) {
		this.teacherService = teacherService;
	}

}
