/*
 * Builds and queries a tree of DeptTreeVO nodes for a dept, major, grade and class hierarchy,
 * taking flat rows held as maps keyed by upper-case column names. getDeptTreeByDataResult builds
 * the department levels first. The append methods then hang majors, grades and classes onto that
 * tree in place. Each append method finds its parent with getNodeById and adds a node only when
 * that parent already exists, so levels must be added top-down. The lazy methods instead return
 * one flat level of children for a given dept or major, and ids are parsed from each value's
 * toString text with Long.valueOf, so id columns must hold numeric text.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.vo.DepIdTreeLevelVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Holds no state besides jdbcTemplate; the tree methods work on the lists passed in, and the
 * append methods change the given tree in place.
 */
@Service
public class DeptTreeServiceImpl implements DeptTreeService {
    /**
     * Used only by getTreeLevelFieldById; the tree-building methods never touch the database.
     */
    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Turns flat dept rows into a forest. Rows with parent 0 become roots, other rows are nested
     * under their parents, and rows whose parent chain never reaches a root are added after the
     * roots as extra top-level nodes. Null or empty input yields an empty list.
     */
    @Override
    public List<DeptTreeVO> getDeptTreeByDataResult(List<Map<String, Object>> deptList) {
        //转tree
        List<DeptTreeVO> deptTreeVOList = new ArrayList<DeptTreeVO>();
        if (deptList != null && deptList.size() > 0) {
            // Roots start with isTriggerLoad "1"; appendDeptToDeptTree sets it to "0" once it
            // attaches a child department, so a root still at "1" got no department beneath it.
            deptTreeVOList = deptList.stream().filter(dept ->
                    Long.valueOf(dept.get("DEPT_PARENT_ID").toString()).equals(0L))
                    .map(dept -> {
                        DeptTreeVO deptTreeVO = new DeptTreeVO();
                        deptTreeVO.setTitle(dept.get("DEPT_NAME").toString());
                        deptTreeVO.setLabel(deptTreeVO.getTitle());
                        deptTreeVO.setValue(Long.valueOf(dept.get("DEPT_ID").toString()));
                        deptTreeVO.setId(Long.valueOf(dept.get("DEPT_ID").toString()));
                        deptTreeVO.setKey(Long.valueOf(dept.get("DEPT_ID").toString()));
                        deptTreeVO.setParentId(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()));
                        //追加dept层级
                        deptTreeVO.setLevel(DeptConstant.LEVEL_DEPT);
                        deptTreeVO.setIsTriggerLoad("1");
                        deptTreeVO.setHasChildren(checkDeptHasChild(deptList, dept.get("DEPT_ID").toString()));
                        return deptTreeVO;

                    }).distinct().collect(Collectors.toList());
            // Includes rows whose DEPT_ID equals DEPT_PARENT_ID; appendDeptToDeptTree ignores
            // those, so they stay in deptMap and surface as top-level nodes at the end.
            List<Map<String, Object>> subList = deptList.stream().filter(dept ->
                            !Long.valueOf(dept.get("DEPT_PARENT_ID").toString()).equals(0L))
                    .collect(Collectors.toList());

            // 所有非虚拟根树打成map，逐级加进数据集
            Map<Long, Map<String, Object>> deptMap = new HashMap<>();
            subList.forEach(dept -> {
                deptMap.put(Long.valueOf(dept.get("DEPT_ID").toString()), dept);
            });
            List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
            // The order of subList does not matter: a child met before its parent makes
            // appendDeptToDeptTree attach the parent first.
            subList.forEach(dept -> {
                appendDeptToDeptTree(dept, finalDeptTreeVOList, deptMap, deptList);
            });

            // Leftover rows become flat top-level nodes, so a child of an unplaced row is not
            // nested under it. Example: rows A(parent 0), B(parent A), X(parent 77), Y(parent X),
            // with no row 77, give [A{B}, X, Y].
            if (deptMap.size() > 0) {
                Set<Long> remnantDeptSet = deptMap.keySet();
                remnantDeptSet.forEach(deptId -> {
                    Map<String, Object> dept = deptMap.get(deptId);
                    DeptTreeVO deptTreeVO = new DeptTreeVO();

                    deptTreeVO.setTitle(dept.get("DEPT_NAME").toString());
                    deptTreeVO.setLabel(deptTreeVO.getTitle());
                    deptTreeVO.setValue(Long.valueOf(dept.get("DEPT_ID").toString()));
                    deptTreeVO.setId(Long.valueOf(dept.get("DEPT_ID").toString()));
                    deptTreeVO.setKey(Long.valueOf(dept.get("DEPT_ID").toString()));
                    deptTreeVO.setParentId(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()));
                    //追加dept层级
                    deptTreeVO.setLevel(DeptConstant.LEVEL_DEPT);
                    deptTreeVO.setIsTriggerLoad("1");
                    deptTreeVO.setHasChildren(checkDeptHasChild(deptList, dept.get("DEPT_ID").toString()));
                    finalDeptTreeVOList.add(deptTreeVO);
                });
            }
        }
        return deptTreeVOList;
    }

    /**
     * 设置dept
     *
     * @param dept
     * @param deptTree
     * @param deptMap
     */
    private void appendDeptToDeptTree(Map<String, Object> dept, List<DeptTreeVO> deptTree, Map<Long, Map<String, Object>> deptMap, List<Map<String, Object>> deptList) {
        // Attaches one row under its parent node, recursively placing the parent row from deptMap
        // first when the parent is not yet in the tree; a row naming itself as parent stays
        // unplaced.
        if (dept == null || Long.valueOf(dept.get("DEPT_ID").toString()).equals(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()))) {
            return;
        }
        // With zyId null, getNodeById matches on id alone, anywhere in the tree, roots included.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()), null, deptTree);
        if (parentNode != null) {
            parentNode.setIsTriggerLoad("0");
            // A repeated DEPT_ID is added only once; the first attachment already removed it from
            // deptMap.
            List<Long> childIds = parentNode.getChildren().stream().map(child -> child.getId()).collect(Collectors.toList());
            if (!childIds.contains(Long.valueOf(dept.get("DEPT_ID").toString()))) {
                DeptTreeVO deptNode = new DeptTreeVO();
                deptNode.setTitle(dept.get("DEPT_NAME").toString());
                deptNode.setLabel(deptNode.getTitle());
                deptNode.setValue(Long.valueOf(dept.get("DEPT_ID").toString()));
                deptNode.setId(Long.valueOf(dept.get("DEPT_ID").toString()));
                deptNode.setKey(Long.valueOf(dept.get("DEPT_ID").toString()));
                deptNode.setParentId(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()));
                //追加dept层级
                deptNode.setLevel(DeptConstant.LEVEL_DEPT);
                // hasChildren is computed over the full input list, so it already counts child
                // depts and majors that get attached later.
                deptNode.setHasChildren(checkDeptHasChild(deptList, dept.get("DEPT_ID").toString()));
                parentNode.getChildren().add(deptNode);
                // 追加完之后删除之前的dept节点数据防止重复添加
                deptMap.remove(deptNode.getId());

            }

        } else {
            // If the parent row is still unplaced, place it and then retry this row; if the parent
            // is neither in the tree nor in deptMap, this row is left for the leftover pass.
            // Example: rows A(0), C(parent B), B(parent A), with C met first: B goes under A, then
            // C under B.
            if (deptMap.get(Long.valueOf(dept.get("DEPT_PARENT_ID").toString())) != null) {
                appendDeptToDeptTree(deptMap.get(Long.valueOf(dept.get("DEPT_PARENT_ID").toString())), deptTree, deptMap, deptList);
                // Retries only if the parent really got attached, which ends the recursion when
                // the parent's own chain is broken.
                DeptTreeVO parentExist = getNodeById(Long.valueOf(dept.get("DEPT_PARENT_ID").toString()), null, deptTree);
                if (parentExist != null) {
                    appendDeptToDeptTree(dept, deptTree, deptMap, deptList);
                }

            } else {
                return;
            }
        }
    }

    /**
     * 设置专业
     *
     * @param major
     * @param deptTree
     */
    @Override
    public void appendMajorToDeptTree(Map<String, Object> major, List<DeptTreeVO> deptTree) {
        // Concatenating with "" turns a null MAJOR_ID into the text "null", so the check below
        // skips rows without a major.
        String major_id = major.get("MAJOR_ID") + "";
        if (StringUtil.isBlank(major_id) || StringUtil.equals(major_id, "null")) {
            return;
        }
        // The major is attached only if its dept node already exists; otherwise the row is
        // silently dropped.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(major.get("DEPT_ID").toString()), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO majorNode = new DeptTreeVO();
            majorNode.setTitle(major.get("MAJOR_NAME").toString());
            majorNode.setLabel(majorNode.getTitle());
            majorNode.setValue(Long.valueOf(major.get("MAJOR_ID").toString()));
            majorNode.setId(Long.valueOf(major.get("MAJOR_ID").toString()));
            majorNode.setKey(Long.valueOf(major.get("MAJOR_ID").toString()));
            majorNode.setParentId(Long.valueOf(major.get("DEPT_ID").toString()));
            //追加major层级
            majorNode.setLevel(DeptConstant.LEVEL_MAJOR);
            // One node per major id under a dept, even when the same major arrives in several
            // rows.
            if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(majorNode.getId()))) {
                parentNode.getChildren().add(majorNode);
            }
        }
    }

    /**
     * 设置年级
     *
     * @param grade
     * @param deptTree
     */
    @Override
    public void appendGradeToDeptTree(Map<String, Object> grade, List<DeptTreeVO> deptTree) {
        // Same null handling as for majors; both MAJOR_ID and GRADE must be present.
        String major_id = grade.get("MAJOR_ID") + "";
        if (StringUtil.isBlank(major_id) || StringUtil.equals(major_id, "null")) {
            return;
        }
        String grade_str = grade.get("GRADE") + "";
        if (StringUtil.isBlank(grade_str) || StringUtil.equals(grade_str, "null")) {
            return;
        }
        // Lookup by major id alone, so the major must be attached before its grades.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(grade.get("MAJOR_ID").toString()), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO gradeNode = new DeptTreeVO();
            gradeNode.setTitle(grade.get("GRADE").toString());
            gradeNode.setLabel(gradeNode.getTitle());
            // The GRADE value itself is the id, value and key, so it must be numeric text, and the
            // same grade (say 2021) gives equal ids under different majors; getNodeById's zyId
            // tells them apart.
            gradeNode.setValue(Long.valueOf(grade.get("GRADE").toString()));
            gradeNode.setId(Long.valueOf(grade.get("GRADE").toString()));
            gradeNode.setKey(Long.valueOf(grade.get("GRADE").toString()));
            gradeNode.setParentId(Long.valueOf(grade.get("MAJOR_ID").toString()));
            //追加年级层级
            gradeNode.setLevel(DeptConstant.LEVEL_GRADE);
            if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(gradeNode.getId()))) {
                parentNode.getChildren().add(gradeNode);
            }
        }
    }

    /**
     * 设置班级 父级znode为某专业
     *
     * @param classes
     * @param deptTree
     */
    @Override
    public void appendClassToMajorTree(Map<String, Object> classes, List<DeptTreeVO> deptTree) {
        // Attaches a class directly under its major with parentId MAJOR_ID.
        String major_id = classes.get("MAJOR_ID") + "";
        // A null or blank major or class id leaves the tree unchanged.
        if (StringUtil.isBlank(major_id) || StringUtil.equals(major_id, "null")) {
            return;
        }
        String class_id = classes.get("CLASS_ID") + "";
        if (StringUtil.isBlank(class_id) || StringUtil.equals(class_id, "null")) {
            return;
        }
        // Looked up by major id alone, so the class sits beside any grade nodes of that major
        // rather than under them.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(classes.get("MAJOR_ID").toString()), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO node = new DeptTreeVO();
            node.setTitle(classes.get("CLASS_NAME").toString());
            node.setLabel(node.getTitle());
            node.setValue(Long.valueOf(classes.get("CLASS_ID").toString()));
            node.setId(Long.valueOf(classes.get("CLASS_ID").toString()));
            node.setKey(Long.valueOf(classes.get("CLASS_ID").toString()));
            node.setParentId(Long.valueOf(classes.get("MAJOR_ID").toString()));
            //追加班级层级
            node.setLevel(DeptConstant.LEVEL_CLASS);
            if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(node.getId()))) {
                parentNode.getChildren().add(node);
            }
        }
    }

    /**
     * 设置班级 父级znode为某年级
     *
     * @param classes
     * @param deptTree
     */
    @Override
    public void appendClassToDeptTree(Map<String, Object> classes, List<DeptTreeVO> deptTree) {
        // All of MAJOR_ID, GRADE and CLASS_ID must be present; a missing one ends the call with no
        // change.
        String major_id = classes.get("MAJOR_ID") + "";
        if (StringUtil.isBlank(major_id) || StringUtil.equals(major_id, "null")) {
            return;
        }
        String grade_str = classes.get("GRADE") + "";
        if (StringUtil.isBlank(grade_str) || StringUtil.equals(grade_str, "null")) {
            return;
        }
        String class_id = classes.get("CLASS_ID") + "";
        if (StringUtil.isBlank(class_id) || StringUtil.equals(class_id, "null")) {
            return;
        }
        // Passing MAJOR_ID as zyId makes getNodeById accept only a grade node whose parentId is
        // that major. Example: grade 2021 exists under majors 5 and 9; a class row with MAJOR_ID 9
        // lands under major 9's 2021 node.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(classes.get("GRADE").toString()), Long.valueOf(classes.get("MAJOR_ID").toString()), deptTree);
        if (parentNode != null) {
            DeptTreeVO classNode = new DeptTreeVO();
            classNode.setTitle(classes.get("CLASS_NAME").toString());
            classNode.setLabel(classNode.getTitle());
            classNode.setValue(Long.valueOf(classes.get("CLASS_ID").toString()));
            classNode.setId(Long.valueOf(classes.get("CLASS_ID").toString()));
            classNode.setKey(Long.valueOf(classes.get("CLASS_ID").toString()));
            // parentId here is the grade value, not the major id.
            classNode.setParentId(Long.valueOf(classes.get("GRADE").toString()));
            //追加班级层级
            classNode.setLevel(DeptConstant.LEVEL_CLASS);
            if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(classNode.getId()))) {
                parentNode.getChildren().add(classNode);
            }
        }
    }


    /**
     * 获取指定id的节点
     *
     * @param id id
     * @param tree list
     * @return treeVO
     */
    @Override
    public DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
        // Depth-first search returning the first match or null. With zyId null any node with the
        // id matches; with zyId set only a grade node whose parentId equals zyId does. A level
        // descends only when it holds no node with the id, so a level holding a rejected match
        // returns null and the search resumes in the next branch above.
        DeptTreeVO result = null;
        // Ids of this level only, used to decide whether to descend.
        List<Long> idList = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
        for (DeptTreeVO treeNode : tree) {
            if (zyId == null && id.equals(treeNode.getId())) {
                result = treeNode;
                break;
            }

            // 解决不同专业之下相同的年级节点
            if (DeptConstant.LEVEL_GRADE.equals(treeNode.getLevel()) && zyId != null && id.equals(treeNode.getId()) && zyId.equals(treeNode.getParentId())) {
                result = treeNode;
                break;
            }

            if (!idList.contains(id) && treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
                // Children are held as a wider element type, so each is cast before recursing.
                List<DeptTreeVO> children = treeNode.getChildren().stream().map(iNode -> (DeptTreeVO) iNode).collect(Collectors.toList());
                DeptTreeVO temp = getNodeById(id, zyId, children);
                if (temp != null) {
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 懒加载专业查询
     *
     * @param majors
     * @param deptId
     * @return
     */
    @Override
    public List<DeptTreeVO> getMajorDataLazy(List<Map<String, Object>> majors, String deptId) {
        // Builds one dept's major nodes for lazy loading. DEPT_ID is compared as text with deptId,
        // so every row needs a non-null DEPT_ID; each major appears once, in first-seen order.
        List<DeptTreeVO> deptTreeVOList = new ArrayList<DeptTreeVO>();
        majors.stream().filter(major -> deptId.equals(major.get("DEPT_ID").toString())).forEach(major -> {
            if (Func.notNull(major.get("MAJOR_ID")) && StringUtil.isNotBlank(major.get("MAJOR_ID").toString()) && !deptTreeVOList.stream().anyMatch(m -> m.getId().equals(Long.valueOf(major.get("MAJOR_ID").toString())))) {
                DeptTreeVO majorNode = new DeptTreeVO();
                majorNode.setTitle(major.get("MAJOR_NAME").toString());
                majorNode.setLabel(majorNode.getTitle());
                majorNode.setValue(Long.valueOf(major.get("MAJOR_ID").toString()));
                majorNode.setId(Long.valueOf(major.get("MAJOR_ID").toString()));
                majorNode.setKey(Long.valueOf(major.get("MAJOR_ID").toString()));
                majorNode.setParentId(Long.valueOf(major.get("DEPT_ID").toString()));
                //追加major层级
                majorNode.setLevel(DeptConstant.LEVEL_MAJOR);
                // isTriggerLoad is "1" exactly when some row of this major carries a CLASS_ID.
                majorNode.setHasChildren(checkMajorHasChild(majors, major.get("MAJOR_ID").toString()));
                majorNode.setIsTriggerLoad(majorNode.getHasChildren() ? "1" : "0");
                deptTreeVOList.add(majorNode);
            }
        });
        return deptTreeVOList;
    }

    /**
     * 懒加载班级查询
     *
     * @param classes
     * @param majorId
     * @return
     */
    @Override
    public List<DeptTreeVO> getClassDataLazy(List<Map<String, Object>> classes, String majorId) {
        // Builds one major's classes as leaves, matched on MAJOR_ID text and deduplicated by
        // CLASS_ID; each kept row needs non-null CLASS_NAME and GRADE, as GRADE is stored as text.
        List<DeptTreeVO> deptTreeVOList = new ArrayList<DeptTreeVO>();
        classes.stream().filter(c -> Func.notNull(c.get("MAJOR_ID")) && majorId.equals(c.get("MAJOR_ID").toString())).forEach(c -> {
            if (Func.notNull(c.get("CLASS_ID")) && StringUtil.isNotBlank(c.get("CLASS_ID").toString()) && !deptTreeVOList.stream().anyMatch(m -> {
                return m.getId().equals(Long.valueOf(c.get("CLASS_ID").toString()));
            })) {
                DeptTreeVO node = new DeptTreeVO();
                node.setTitle(c.get("CLASS_NAME").toString());
                node.setLabel(node.getTitle());
                node.setValue(Long.valueOf(c.get("CLASS_ID").toString()));
                node.setId(Long.valueOf(c.get("CLASS_ID").toString()));
                node.setKey(Long.valueOf(c.get("CLASS_ID").toString()));
                node.setParentId(Long.valueOf(c.get("MAJOR_ID").toString()));
                node.setGrade(c.get("GRADE").toString());
                //追加班级层级
                node.setLevel(DeptConstant.LEVEL_CLASS);
                node.setIsTriggerLoad("0");
                node.setHasChildren(Boolean.FALSE);
                deptTreeVOList.add(node);
            }
        });
        return deptTreeVOList;
    }

    /**
     * True when some row names deptId as DEPT_PARENT_ID or some row of this dept has a non-blank
     * MAJOR_ID. Comparisons use toString text, so "5" and "05" differ; every row needs non-null
     * DEPT_PARENT_ID and DEPT_ID.
     */
    @Override
    public boolean checkDeptHasChild(List<Map<String, Object>> depts, String deptId) {
        long deptChildCount = depts.stream().filter(d -> deptId.equals(d.get("DEPT_PARENT_ID").toString())).count();
        long majorChildCount = depts.stream().filter(d -> deptId.equals(d.get("DEPT_ID").toString()) && Func.notNull(d.get("MAJOR_ID")) && StringUtil.isNotBlank(d.get("MAJOR_ID").toString())).count();
        return deptChildCount > 0 || majorChildCount > 0;
    }
    /**
     * Rows with a null MAJOR_ID are skipped rather than failing; only a non-blank CLASS_ID counts
     * as a child.
     */
    @Override
    public boolean checkMajorHasChild(List<Map<String, Object>> majors, String majorId) {
        long classChildCount = majors.stream().filter(d -> Func.notNull(d.get("MAJOR_ID")) && majorId.equals(d.get("MAJOR_ID").toString()) && Func.notNull(d.get("CLASS_ID")) && StringUtil.isNotBlank(d.get("CLASS_ID").toString())).count();
        return classChildCount > 0;
    }
    /**
     * 获取树节点层级字段
     *
     * @param id
     * @return
     */
    @Override
    public String getTreeLevelFieldById(Long id) {
        // Stays empty when no table holds the id.
        String level = "";
        String querySql = "select tree_level from (select id,'deptId'  tree_level from blade_dept d" +
                " union select id,'majorId'  tree_level from base_major m" +
                " union select id,'classId'  tree_level from base_class c )dtl where id=?";
        // The union has no ORDER BY, so when an id exists in more than one table the database
        // decides which label comes first.
        List<Map<String, Object>> resList = jdbcTemplate.queryForList(querySql, id);
        if (CollectionUtil.isNotEmpty(resList)) {
            // queryForList returns case-insensitive column maps, so TREE_LEVEL matches whatever
            // case the database reports.
            level = resList.get(0).get("TREE_LEVEL").toString();
        }
        return level;
    }

    /**
     * Builds row-shaped maps from the cached department list, keyed by dept id, with the same
     * DEPT_NAME, DEPT_ID and DEPT_PARENT_ID keys and string ids that getDeptTreeByDataResult
     * reads.
     */
    private Map<Long, Map<String, Object>> generatorDeptMap() {
        Map<Long, Map<String, Object>> deptMap = new HashMap<>();
        List<Dept> allDept = SysCache.getAllDept();
        allDept.forEach(dept -> {
            Map<String, Object> dMap = new HashMap<>();
            dMap.put("DEPT_NAME", dept.getDeptName());
            dMap.put("DEPT_ID", dept.getId().toString());
            dMap.put("DEPT_PARENT_ID", dept.getParentId().toString());
            deptMap.put(dept.getId(), dMap);
        });
        return deptMap;

    }

    @Override
    public List<DepIdTreeLevelVo> getTreeLevelByIds(List<Long> ids) {
        // One entry per id, in the order given, with the level found by getTreeLevelFieldById
        // (an empty string when no table holds the id).
        List<DepIdTreeLevelVo> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(ids)) {
            for (Long id : ids) {
                DepIdTreeLevelVo vo = new DepIdTreeLevelVo();
                vo.setId(id);
                // Each id costs one database query.
                vo.setTreeLevel(getTreeLevelFieldById(id));
                list.add(vo);
            }
        }
        return list;
    }
}
