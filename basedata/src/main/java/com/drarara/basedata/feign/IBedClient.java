/*
 * Declares remote calls for beds. It can fetch one bed as a Beds entity, or all beds of a room or
 * all free beds as BedsVO lists, and it can change a bed's state. It checks submitted bed details
 * in a BedsDTO and asks whether a bed is usable, usable for class pre-arrangement, or exists. It
 * also resolves a resource name from the resource's id and numeric type. checkExist takes the bed
 * id as a String, while the other bed methods take a Long.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.vo.BedsVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every client in this package targets the same service, drarara-basedata, and all paths sit
 * under /client.
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IBedClient {
    String API_PREFIX = "/client";
    /**
     * Each constant below matches the literal written in its method's mapping annotation. The
     * annotations do not read these constants, so a path edit must touch both places.
     */
    String CHANGE_BED_STATE = "/client/change-bed-state";
    String CHECK_BED_INFO = "/client/check-bed";
    String CHECK_BED_STATE = "/client/check-bed-state";
    String CHECK_PRESORT_BED_STATE = "/client/check-presort-bed-state";
    String CHECK_BED_EXIST = "/client/check-bed-exist";
    String TREE_LIST = "/client/treeList";
    String GET_BY_ROOMID = "/client/get-by-roomId";
    String GET_BY_BEDID = "/client/get-by-bedId";
    String GET_ALL_FREE_BEDS = "/client/get-all-free-beds";
    /**
     * Serves getResourcesName, whose resourcesType is a primitive int and so always sends a value,
     * while resourcesId is a Long.
     */
    String GET_RESOURCES_NAME = "/client/get-res-name";

    @GetMapping("/client/get-by-bedId")
    R<Beds> getByBedId(@RequestParam("bedId") Long bedId);
    /**
     * 改变床位状态
     * @param bedId
     * @param state 床位状态
     * @return
     */
    @GetMapping("/client/change-bed-state")
    R<Boolean> changeState(@RequestParam("bedId") Long bedId, @RequestParam("state") String state);

    /**
     * 判断床位信息是否正确
     */
    @PostMapping("/client/check-bed")
    R<BedsVO> checkBedInfo(@RequestBody BedsDTO dto);

    /**
     * 判断床位是否可用
     * @param bedId
     * @return
     */
    @GetMapping("/client/check-bed-state")
    R<Boolean> checkBedState(@RequestParam("bedId") Long bedId);

    /**
     * 判断床位是否可班级预排
     * @param bedId
     * @return
     */
    @GetMapping("/client/check-presort-bed-state")
    R<Boolean> checkPresortBedState(@RequestParam("bedId") Long bedId);

    /**
     * 判断床位是否存在
     * @param bedId
     * @return
     */
    @GetMapping("/client/check-bed-exist")
    R<Boolean> checkExist(@RequestParam("bedId") String bedId);

    /**
     * 获取同一房间下的所有床位
     * @param roomId
     * @return
     */
    @GetMapping("/client/get-by-roomId")
    R<List<BedsVO>> getBedByRoomId(@RequestParam("roomId") Long roomId);

    /**
     *  获取所有空床位
     * @return
     */
    @GetMapping("/client/get-all-free-beds")
    R<List<BedsVO>> getAlLFreeBeds();

    /**
     *  根据资源id和资源类型获取资源名称
     * @return
     */
    @GetMapping("/client/get-res-name")
    R<String> getResourcesName(@RequestParam(value = "resourcesId") Long resourcesId,
                               @RequestParam(value = "resourcesType") int resourcesType);

}
