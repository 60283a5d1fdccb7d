package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.OperationStatus;
import app.participants.ChannelRepository;
import app.participants.MessageStore;
import app.message.model.Channel;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CountTopicRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.TopicCountResponse;
import analytics.events2.CollectionUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.StringUtils;
import java.util.Map;

public class TopicCountAction extends BaseAction {
    @Override
    public ApiResult process(BaseRequest request) {
        return countTopicReferences((CountTopicRequest) request);
    }

    /**
     * The count stays 0 unless the named channel exists and has an entry. setSuccess(true) happens
     * only when the channel is found, yet status remains STATUS_SUCCESS when it is not.
     */
    public TopicCountResponse countTopicReferences(CountTopicRequest request) {

        TopicCountResponse response = new TopicCountResponse();
        Integer totalCount = 0;
        OperationStatus status = OperationStatus.STATUS_SUCCESS;

        try {

            MessageStore messageStore = new MessageStore(getContext());
            String topicName = request.getTopicName();
            String referenceId = request.getReferenceId();

            ChannelRepository channelRepository = new ChannelRepository(getContext());

            Channel channel = null;
            if (StringUtils.isNotEmpty(topicName)) {
                channel = channelRepository.getChannelByName(topicName);
            }
            if (channel != null) {
                Map<Long, Integer> resultMap = messageStore.getReferenceCounts(channel.getId(), referenceId);
                // Only the entry keyed by this channel's id counts. Other keys in the map are
                // ignored.
                if (CollectionUtils.isNotEmpty(resultMap) && resultMap.containsKey(Long.valueOf(channel.getId()))) {
                    // A null value under the key would throw on unboxing and end as STATUS_ERROR.
                    totalCount = totalCount + resultMap.get(Long.valueOf(channel.getId()));
                }

                status = OperationStatus.STATUS_SUCCESS;
                response.setSuccess(true);
            }
        } catch (Exception e) {
            // Count and status are still written below, so a failure before the addition reports 0
            // with STATUS_ERROR.
            status = OperationStatus.STATUS_ERROR;
            ErrorLogger.log(e);
        }

        response.setCount(totalCount);
        response.setStatus(status);

        return response;
    }
}
