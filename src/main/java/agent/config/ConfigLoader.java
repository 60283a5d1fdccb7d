/*
 * Contract for producing ActiveCheck instances, with or without EventData values and a save flag;
 * dispatch simply forwards to the three-argument create.
 */
package agent.config;

import java.util.List;

import app.event.info.EventData;
import app.session.ConfigFetcher;

public interface ConfigLoader {

    ActiveCheck create();

    ActiveCheck create(boolean overrideParms);

    ActiveCheck create(List<EventData> configValues, boolean saveValues);

    default ActiveCheck dispatch(List<EventData> configValues, boolean saveValues) {
        return create(configValues, saveValues);
    }

    ConfigFetcher getConfigFetcher();

}
