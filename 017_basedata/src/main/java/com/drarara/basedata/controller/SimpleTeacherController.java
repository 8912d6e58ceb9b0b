/*
 * REST endpoints for staff records: paged listing, create or update, two detail views, batch
 * removal, and Excel template export, import and error export. Batch removal first asks the user
 * service to delete the matching user accounts. Only if that succeeds does it delete the teacher
 * rows and then drop their teacher numbers from a Redis hash. The plain detail view masks the ID
 * number when the ID type is "1"; the edit view returns it as stored. Import clears a cache and
 * hands parsed rows to a read listener bound to the current user and the teacher service.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.excel.listener.SimpleTeacherTemplateReadListener;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.ISimpleTeacherService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleTeacherVO;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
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
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 单体版本教师工管理
 */
@RestController
@AllArgsConstructor
@RequestMapping("simple/teacher")
@PreAuth("permissionAll()")
@Api(tags = "单体版教职工管理")
public class SimpleTeacherController extends BladeController {
	/**
	 * Both collaborators are injected through the constructor that Lombok generates from these
	 * fields.
	 */
	private ISimpleTeacherService simpleTeacherService;
	private IUserClient userClient;

	/**
	 * 教职工列表
	 *
	 * @param query          查询条件
	 * @param simpleTeacherVO
	 * @return {@link R}<{@link IPage}<{@link SimpleTeacherVO}>>
	 */
	@GetMapping("list")
	public R<IPage<SimpleTeacherVO>> getSimpleTeacher(Query query, SimpleTeacherVO simpleTeacherVO) {
		IPage<SimpleTeacherVO> simpleTeacherIPage = simpleTeacherService.querySimpleTeacherPage(Condition.getPage(query), simpleTeacherVO);
		return R.data(simpleTeacherIPage);
	}

	/**
	 * 教职工批量删除
	 *
	 * @param ids             IDS
	 * @return {@link R}<{@link String}>
	 */
	@PostMapping("remove")
	public R<String> removeByIds(@RequestParam("ids") String ids) {
		// The caches are cleared before any removal is attempted, so they are emptied even when
		// the removal later fails.
		CacheUtil.clear("basedata:classTeacher");
		CacheUtil.clear("basedata:teacher");
		// 调用系统服务，删除用户表中用户信息
		R<?> r = userClient.removeBatchUser(ids);
		// Stays false when user removal fails, so teacher rows are left untouched and the response
		// reports failure.
		boolean b = false;
		if (r.isSuccess()) {
			// The rows are read before they are deleted so that their teacher numbers can be
			// collected for the hash cleanup below; ids is a comma-separated string, e.g. "3,7"
			// becomes [3, 7].
			List<SimpleTeacher> teacherList = simpleTeacherService.listByIds(Func.toLongList(ids));
			List<String> list = new ArrayList<>();
			teacherList.forEach(teacher -> list.add(teacher.getTeacherNo()));
			b = simpleTeacherService.removeByIds(Func.toLongList(ids));
			if (b) {
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				// Fields of this hash are keyed by teacher number, and they are removed only when
				// the teacher delete returned true.
				bladeRedis.hDel("import_teacher_no_teacher", list.toArray());
			}
		}
		// Success needs both steps; if the user accounts were removed but the teacher delete
		// returned false, the response is still a failure.
		return R.status(r.isSuccess() && b);
	}

	/**
	 * 教职工新增或者修改
	 *
	 * @param simpleTeacherVO
	 * @return {@link R}<{@link String}>
	 */
	@PostMapping("submit")
	public R<String> submit(@RequestBody SimpleTeacherVO simpleTeacherVO) {
		TeacherDTO teacherDTO = new TeacherDTO();
		BeanUtils.copyProperties(simpleTeacherVO, teacherDTO);
		// A request without an id creates a teacher; any id routes to update.
		if (teacherDTO.getId() == null) {
			return R.status(simpleTeacherService.saveTeacher(teacherDTO));
		}
		return R.status(simpleTeacherService.updateTeacher(teacherDTO));
	}

	/**
	 * 详情
	 *
	 * @param id              ID
	 * @return {@link R}<{@link SimpleTeacherVO}>
	 */
	@GetMapping("detail")
	public R<SimpleTeacherVO> getDetailById(@RequestParam("id") Long id) {
		SimpleTeacher teacher = simpleTeacherService.getById(id);
		SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
		// An unknown id yields an empty view object rather than null, so the dept and ID checks
		// below simply skip.
		if (teacher != null) {
			BeanUtils.copyProperties(teacher, simpleTeacherVO);
		}
		if (simpleTeacherVO.getDeptId() != null) {
			// Expands the single dept id into the array form DeptUtil builds from its string
			// value.
			simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
		}
		// Masks only when the ID type is exactly "1" and a number is present; other ID types are
		// returned as stored.
		if (StringUtil.isNotBlank(simpleTeacherVO.getIdType()) && "1".equals(simpleTeacherVO.getIdType()) && StringUtil.isNotBlank(simpleTeacherVO.getIdNo())) {
			simpleTeacherVO.setIdNo(DesensitizationUtils.idCardEncrypt(simpleTeacherVO.getIdNo()));
		}
		return R.data(simpleTeacherVO);
	}

	/**
	 * 编辑Detail
	 *
	 * @param id              ID
	 * @return {@link R}<{@link SimpleTeacherVO}>
	 */
	@GetMapping("getEditDetail")
	public R<SimpleTeacherVO> getEditDetail(@RequestParam("id") Long id) {
		// Same loading as the plain detail view but without masking, so the form receives the
		// stored ID number.
		SimpleTeacher teacher = simpleTeacherService.getById(id);
		SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
		if (teacher != null) {
			BeanUtils.copyProperties(teacher, simpleTeacherVO);
		}
		if (simpleTeacherVO.getDeptId() != null) {
			simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
		}
		return R.data(simpleTeacherVO);
	}

	/**
	 * 导出
	 *
	 * @param request         请求
	 * @param response        响应
	 * @throws IOException ioexception
	 */
	@RequestMapping("export/template")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help rows and an empty template instance, which supplies the column layout, go to
		// the export together.
		List<SimpleTeacherTemplate> helpList = simpleTeacherService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("教职工信息导入", new SimpleTeacherTemplate(), helpList, request, response);
	}

	/**
	 * excel 导入
	 *
	 * @param file            文件
	 * @return {@link R}
	 */
	@PostMapping("import/excel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Clears this cache key before rows are written.
		CacheUtil.clear("basedata:simpleTeacher");
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each request, carrying the current user and the service that
		// stores the rows.
		SimpleTeacherTemplateReadListener teacherTemplateReadListener = new SimpleTeacherTemplateReadListener(user, simpleTeacherService);
		return ExcelImportUtils.importExcel(file, teacherTemplateReadListener, new SimpleTeacherTemplate());
	}

	/**
	 * excel导入错误数据记录
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("export/error")
	public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Reuses the same help rows and sheet title as the template export, so the error file has
		// the same layout.
		List<SimpleTeacherTemplate> helpList = simpleTeacherService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("教职工信息导入", new SimpleTeacherTemplate(), helpList, request, response);
	}
}
