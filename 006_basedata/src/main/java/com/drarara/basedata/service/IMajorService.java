package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.MajorVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 服务类
 */
public interface IMajorService extends BasicService<Major> {

	/**
	 * 专业分页
	 *
	 * @param page
	 * @param major
	 * @return
	 */
	IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major);

	/**
	 * 修改是否启用
	 * @param major
	 * @return
	 */
	boolean changeSfqy(Major major);

	/**
	 * 专业树
	 * @return
	 */
    List<DeptTreeVO> tree();

	/**
	 * Returns the same DeptTreeVO node type as tree(), taking a Long department id.
	 */
	List<DeptTreeVO> treeByDeptId(Long deptId);

	List<DeptTreeVO> teachTree();

	public List<DeptTreeVO> deptTree();

	/**
	 * The result depends on the BladeUser argument, so pass the caller's own user.
	 */
	List<Major> selectListByCurrentUser(BladeUser user);

	/**
	 * modelCode 去掉正常班级外 专业的过滤条件
	 * @param modelCode
	 * @return
	 */
	List<DeptTreeVO> teachTreeByModelCode(String modelCode);

	/**
	 * Counterpart of teachTreeByModelCode. Both take the same String modelCode and return
	 * DeptTreeVO nodes.
	 */
	List<DeptTreeVO> treeByModelCode(String modelCode);

	/**
	 * 获取学院专业班级列表-教务处系统
	 *
	 * @return 学院专业班级列表
	 */
	List<YxzynjbjDTO> getDeptMajorList();
}
