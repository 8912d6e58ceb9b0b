/*
 * Declares drarara-basedata lookups of flow-reflection records, each returning a list of
 * FlowReflectVO. One looks up by yyid and sid, one by a posted example object, and one returns all
 * nodes for a yyid.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.FlowReflectVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-basedata")
public interface IFlowReflectClient  {
    String API_PREFIX = "/client";
    String STUWORK_KEY_BY_YYID_AND_NODENAME = API_PREFIX + "/stuworkkey-by-yyid-and-nodename";
    String GET_MODEL = API_PREFIX + "/get-model";
    String GET_ALL_NODE_BY_YYID = API_PREFIX + "/get-all-node-by-yyid";

    /**
     * Although the path and method name mention a node, the second query parameter is sent under
     * the name sid, and the server reads it by that name.
     */
    @GetMapping(STUWORK_KEY_BY_YYID_AND_NODENAME)
    R<List<FlowReflectVO>> selectKeyByYyidAndNodeId(@RequestParam("yyid") String yyid, @RequestParam("sid") String sid);

    /**
     * The whole FlowReflectVO is sent as a JSON body, so every field set on it reaches the server,
     * and which fields act as filters is decided there.
     */
    @PostMapping(GET_MODEL)
    R<List<FlowReflectVO>> getModel(@RequestBody FlowReflectVO vo);

    @GetMapping(GET_ALL_NODE_BY_YYID)
    R<List<FlowReflectVO>> getAllNodeByYYid(@RequestParam("yyid") String yyid);
}
