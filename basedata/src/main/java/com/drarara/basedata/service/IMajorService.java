/*
 * Defines the service contract for majors on top of BasicService<Major>. It covers paged queries,
 * the changeSfqy enable flag, several DeptTreeVO trees scoped by dept, student number, model code
 * or flags, and Excel import with its help template. It also provides major, level and direction
 * lists, and a per-major student count.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.vo.MajorVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 专业表 服务类
 */
public interface IMajorService extends BasicService<Major> {

	IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major);

	boolean changeSfqy(Major major);

	/**
	 * 专业树查询
	 * @return
	 */
	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long deptId);

	/**
	 * Three teachTree overloads: one by student number, one unscoped, and one taking sfqy and
	 * isFilterDataScope as strings.
	 */
	List<DeptTreeVO> teachTree(String studentNo);

	List<DeptTreeVO> teachTree();

	List<DeptTreeVO> teachTree(String sfqy, String isFilterDataScope);

	List<MajorVO> getZyByDept(MajorVO major);

	List<DeptTreeVO> deptTree();

	List<Major> selectListByCurrentUser(BladeUser user);

	List<DeptTreeVO> teachTreeByModelCode(String modelCode);
	/**
	 * 按模型编码查询树
	 * @param modelCode
	 * @return
	 */
	List<DeptTreeVO> treeByModelCode(String modelCode);

	List<YxzynjbjDTO> getDeptMajorList();

	boolean importExcel(List<MajorTemplate> majorTemplateList, BladeUser user);

	List<MajorTemplate> getExcelImportHelp();

	List<YxzynjbjDTO> getMajorLevelList(String deptId);

	List<YxzynjbjDTO> getMajorDirectionList();

    /**
     * Returns a plain int count for one major id.
     */
    int countStu(Long majorId);
}
