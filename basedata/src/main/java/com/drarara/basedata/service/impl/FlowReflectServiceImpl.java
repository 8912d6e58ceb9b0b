/*
 * Manages mappings between workflow form fields and stored records, keyed by flow instance id and
 * node. Field lists come from CommonBatchApproveUtils, are merged with rows already saved for the
 * same flow and node, and are paged in memory by setPage. submitList saves or updates a batch
 * while allowing one final node per flow.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.FlowReflectConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.mapper.FlowReflectMapper;
import com.drarara.basedata.service.IflowReflectService;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springframework.stereotype.Service;

@Service
public class FlowReflectServiceImpl extends ServiceImpl<FlowReflectMapper, FlowReflect> implements IflowReflectService {

    private static final Logger log = LoggerFactory.getLogger(FlowReflectServiceImpl.class);

    @Override
    public IPage<FlowReflectVO> selectFlowField(FlowReflectVO flowReflectVO, IPage<FlowReflectVO> page) {
        List<FlowReflectVO> flowReflectVOS = new ArrayList<>();
        List<String> modelList = new ArrayList<>();

        String yyid = flowReflectVO.getFlowYyid();
        String sid = flowReflectVO.getNodeId();
        // Without a flow instance id the page comes back with an empty record list and no remote
        // call is made.
        if (StrUtil.isBlank(yyid)) {
            return page.setRecords(flowReflectVOS);
        }
        //根据流程实例ID获取模型字段
        flowReflectVOS = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, FlowReflectConstant.SMARTADMIN);

        if (flowReflectVOS != null) {
            // Each fetched field is stamped with the requested flow and node ids and names so it
            // can be listed alongside saved rows.
            for (FlowReflectVO reflectVO : flowReflectVOS) {
                reflectVO.setFlowYyid(yyid);
                reflectVO.setFlowName(flowReflectVO.getFlowName());
                reflectVO.setNodeId(sid);
                reflectVO.setNodeName(flowReflectVO.getNodeName());
            }
        } else {
            log.info("调用流程接口传递可编辑字段为空");
        }

        //查询修改过的数据
        List<FlowReflectVO> flowReflectVOList = baseMapper.selectKeyByYyidAndNodeId(yyid, sid);
        // With no saved rows the fetched fields are paged as they are; a null fetch result reaches
        // setPage and gives an empty page with total 0.
        if (flowReflectVOList.size() == 0) {
            return setPage(flowReflectVOS, page);
        }
        //已保存的字段在前，接口返回中尚未保存的模型字段追加在后
        for (FlowReflectVO reflectVO : flowReflectVOList) {
            modelList.add(reflectVO.getModel());
        }
        if (flowReflectVOS != null) {
            List<FlowReflectVO> newModelList = flowReflectVOS.stream().filter(vo -> !modelList.contains(vo.getModel())).collect(Collectors.toList());
            flowReflectVOList.addAll(newModelList);
        }
        return setPage(flowReflectVOList, page);
    }

    /**
     * 将list转换成page分页数据
     */
    public Page<FlowReflectVO> setPage(List<FlowReflectVO> flowReflectVOList, IPage<FlowReflectVO> page) {
        // Pages are 1-based and sliced from the full list; e.g. 25 items, size 10, page 3 gives
        // indexes 20 to 24 and total 25, while page 4 starts at 30, past the end, so the loop adds
        // nothing.
        int current = (int) page.getCurrent();
        int size = (int) page.getSize();
        List<FlowReflectVO> records = new ArrayList<>();
        if (flowReflectVOList != null && flowReflectVOList.size() > 0) {
            int startIndex = (current - 1) * size;
            int endIndex = flowReflectVOList.size() > current * size ? current * size : flowReflectVOList.size();
            for (int i = startIndex; i < endIndex; i++) {
                records.add(flowReflectVOList.get(i));
            }
        }
        Page<FlowReflectVO> flowReflectVOPage = new Page<>(current, size);
        flowReflectVOPage.setRecords(records);
        flowReflectVOPage.setTotal(flowReflectVOList == null ? 0 : flowReflectVOList.size());
        return flowReflectVOPage;
    }

    @Override
    public boolean submitList(List<FlowReflect> flowReflectList, String isFinal) {

        // Finds rows of the same flow, with the same final flag, on another node; flow and node
        // come from the first element, so the list must be non-empty.
        List<FlowReflect> reflects = this.list(Wrappers.<FlowReflect>lambdaQuery()
                .eq(FlowReflect::getFlowYyid, flowReflectList.get(0).getFlowYyid())
                .eq(FlowReflect::getIsFinalNode, isFinal)
                .ne(FlowReflect::getNodeId, flowReflectList.get(0).getNodeId()));
        // When saving a final node ("1"), any other final node for the flow aborts the whole call
        // before anything is written.
        if (reflects.size() > 0 && isFinal.equals("1")) {
            throw new ServiceException("该流程已设置过最后节点，请移除掉原有节点配置后再重新设置");
        }
        flowReflectList.forEach((vo) -> {
            // Rows with a blank stuworkKey are skipped without error.
            if (StrUtil.isNotEmpty(vo.getStuworkKey()) && StrUtil.isNotBlank(vo.getStuworkKey())) {
                // New rows get creation user, time, a not-deleted flag and a fixed tenant before
                // saving; existing rows are updated by id with the new final flag.
                if (vo.getId() == null) {
                    vo.setCreateUser(UserAdminConstant.USER_ID);
                    vo.setCreateTime(new Date());
                    vo.setIsDeleted(0);
                    vo.setTenantId("000000");
                    vo.setIsFinalNode(isFinal);
                    this.save(vo);
                } else {
                    vo.setIsFinalNode(isFinal);
                    this.updateById(vo);
                }
            }
        });
        return Boolean.TRUE;
    }

    @Override
    public List<FlowReflectVO> getAllNodeByYYid(FlowReflectVO flowReflectVO) {
        List<FlowReflectVO> flowReflectVOS = new ArrayList<>();
        Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(flowReflectVO.getFlowYyid());
        if (map != null) {
            // Each entry becomes a node with the key as its name and the value as its id; the list
            // is then reversed from the map's iteration order.
            map.forEach((key, value) -> {
                FlowReflectVO vo = new FlowReflectVO();
                vo.setNodeId(value);
                vo.setNodeName(key);
                flowReflectVOS.add(vo);
            });
            Collections.reverse(flowReflectVOS);
            return flowReflectVOS;
        } else {
            // A null map is only logged, and the caller gets an empty list.
            log.info("调用流程接口获取流程环节为空");
        }
        return flowReflectVOS;
    }

    @Override
    public IPage<FlowReflectVO> selectFlowName(FlowReflectVO flowReflectVO, IPage<FlowReflectVO> page) {
        // The trimmed query key is wrapped in % for a LIKE match, and code is fixed to the
        // form-flow constant before the mapper query.
        if (StrUtil.isNotBlank(flowReflectVO.getQueryKey())) {
            flowReflectVO.setQueryKey("%" + flowReflectVO.getQueryKey().trim() + "%");
        }
        flowReflectVO.setCode(FlowReflectConstant.FORMFLOW_YYID);
        return page.setRecords(baseMapper.selectFlowName(flowReflectVO, page));
    }

    @Override
    public List<FlowReflectVO> selectKeyByYyidAndNodeId(String flowYyid, String nodeId) {
        return baseMapper.selectKeyByYyidAndNodeId(flowYyid, nodeId);
    }

    @Override
    public List<FlowReflectVO> getModel(FlowReflectVO flowReflectVO) {
        return baseMapper.selectModel(flowReflectVO);
    }
}
