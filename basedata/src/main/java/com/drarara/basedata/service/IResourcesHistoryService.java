package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * Keeps one save method per resource level (area, floor, room, bed). Each stores the given content
 * under the resource id and tenant.
 */
public interface IResourcesHistoryService extends BasicService<ResourcesHistory> {

    /**
     * Follows the usual paging contract: the page object passed in is filled with records and the
     * total count.
     */
    IPage<ResourcesHistoryVO> selectResourcesHistoryPage(IPage<ResourcesHistoryVO> page, ResourcesHistoryVO resourcesHistoryVO);

    /**
     * 保存校区
     * @param id
     * @param content
     * @param tenantId
     */
    void saveAreaHis(Long id, String content, String tenantId);

    /**
     * 保存楼栋
     * @param id
     * @param content
     * @param tenantId
     */
    void saveFloorHis(Long id, String content, String tenantId);

    /**
     * 保存房间
     * @param id
     * @param content
     * @param tenantId
     */
    void saveRoomHis(Long id, String content, String tenantId);

    /**
     * 保存床位
     * @param id
     * @param content
     * @param tenantId
     */
    void saveBedHis(Long id, String content, String tenantId);

    /**
     * 通过id 获取名字
     *
     * @param id
     * @param type
     */
    String getResourcesName(Long id, int type);

	void saveAreaHis(Long areasId, String content);

	void saveBedHis(Long bedId, String content);
}
