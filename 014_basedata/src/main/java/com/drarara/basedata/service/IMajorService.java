/*
 * Declares the service contract for Major records and extends BasicService<Major> for the generic
 * operations on that entity. Beyond paging and changeSfqy, it offers several DeptTreeVO tree
 * builders keyed by department id or model code, a list scoped to the BladeUser that is passed in,
 * and Excel import of MajorTemplate rows.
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
 * 服务类
 *
 */
public interface IMajorService extends BasicService<Major> {

	IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major);

	boolean changeSfqy(Major major);

	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long deptId);

	List<DeptTreeVO> teachTree();

	List<DeptTreeVO> deptTree();

	List<Major> selectListByCurrentUser(BladeUser bladeUser);

    List<DeptTreeVO> teachTreeByModelCode(String modelCode);

    List<DeptTreeVO> treeByModelCode(String modelCode);

	List<YxzynjbjDTO> getDeptMajorList();

	boolean importExcel(List<MajorTemplate> data, BladeUser user);

	List<MajorTemplate> getExcelImportHelp();
}
