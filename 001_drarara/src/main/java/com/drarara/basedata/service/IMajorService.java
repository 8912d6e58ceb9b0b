/*
 * Declares the major service on springblade's BasicService for Major, adding paging, several dept
 * tree builders, Excel import and template help, and list lookups by user or major id.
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

public interface IMajorService extends BasicService<Major> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major);

	boolean changeSfqy(Major major);

	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long userDeptId);

	List<DeptTreeVO> teachTree();

	List<DeptTreeVO> deptTree();

	List<Major> selectListByCurrentUser(BladeUser user);

	List<DeptTreeVO> teachTreeByModelCode(String taskModelId);

	List<DeptTreeVO> treeByModelCode(String taskModelId);

	List<YxzynjbjDTO> getDeptMajorList();

	boolean importExcel(List<MajorTemplate> data, BladeUser user);

	List<MajorTemplate> getExcelImportHelp();

	List<YxzynjbjDTO> getMajorLevelList(String majorId);

	List<YxzynjbjDTO> getMajorDirectionList();

	/**
	 * Returns a primitive int, so the result is never null and a major with no matching students
	 * comes back as 0.
	 */
	int countStu(Long majorId);

}
