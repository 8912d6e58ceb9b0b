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
 * @ClassName : IBedClient
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IBedClient {
    /**
     * These paths share /client with every other drarara-basedata client, so each constant must
     * be unique across all of them, not just within this file.
     */
    String API_PREFIX = "/client";
    String CHANGE_BED_STATE = API_PREFIX + "/change-bed-state";
    /**
     * The bed check sends a BedsDTO as a JSON POST body, so its field names are part of the
     * contract.
     */
    String CHECK_BED_INFO = API_PREFIX + "/check-bed";
    String CHECK_BED_STATE = API_PREFIX + "/check-bed-state";
    String CHECK_PRESORT_BED_STATE = API_PREFIX + "/check-presort-bed-state";
    /**
     * The ids go out under the query name bedId, whatever the Java parameter is called.
     */
    String CHECK_BED_EXIST = API_PREFIX + "/check-bed-exist";
    String TREE_LIST = API_PREFIX + "/treeList";
    String GET_BY_ROOMID = API_PREFIX + "/get-by-roomId";
    String GET_BY_BEDID = API_PREFIX + "/get-by-bedId";
    String GET_ALL_FREE_BEDS = API_PREFIX + "/get-all-free-beds";


    @GetMapping(GET_BY_BEDID)
    R<Beds> getByBedId(@RequestParam("bedId") Long bedId);


    /**
     * 更改床位状态
     *
     * @param bedId    床位id
     * @param bedState 床位状态
     * @return
     */
    @GetMapping(CHANGE_BED_STATE)
    R<Boolean> changeState(@RequestParam("bedId") Long bedId, @RequestParam("state") String bedState);

    /**
     * 根据床位id获得床位info信息
     *
     * @param bedsDTO 床位id
     * @return
     */
    @PostMapping(CHECK_BED_INFO)
    R<BedsVO> checkBedInfo(@RequestBody BedsDTO bedsDTO);

    /**
     * 校验床位状态
     *
     * @param bedId 床位id
     * @return
     */
    @GetMapping(CHECK_BED_STATE)
    R<Boolean> checkBedState(@RequestParam("bedId") Long bedId);


    /**
     * 校验床位预分宿是否可以预分
     *
     * @param bedId 床位id
     * @return
     */
    @GetMapping(CHECK_PRESORT_BED_STATE)
    R<Boolean> checkPresortBedState(@RequestParam("bedId") Long bedId);

    /**
     * 验证该床位是否存在
     *
     * @param bedIds
     * @return
     */
    @GetMapping(CHECK_BED_EXIST)
    R<Boolean> checkExist(@RequestParam("bedId") String bedIds);


    /**
     * value = "roomId" fixes the query parameter name, whatever the Java parameter is named.
     */
    @GetMapping(GET_BY_ROOMID)
    R<List<BedsVO>> getBedByRoomId(@RequestParam(value = "roomId") Long roomId);

    /**
     * Sends no parameters, so which beds count as free is decided entirely by the server.
     */
    @GetMapping(GET_ALL_FREE_BEDS)
    R<List<BedsVO>> getAlLFreeBeds();
}
