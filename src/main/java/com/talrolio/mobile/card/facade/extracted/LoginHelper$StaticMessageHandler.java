/*
 * Stores refer-a-friend landing text and terms in the preference file named
 * com.talrolio.mobile.raf. A service result overwrites both keys with the server copy. An error
 * writes the bundled string resources instead, so both keys hold a value after a failure.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.referAFriend.bean.RafStaticMessage;
import com.talrolio.mobile.common.Utils;

class LoginHelper$StaticMessageHandler
  implements CardEventListener
{
  final LoginHelper helper;
  
  LoginHelper$StaticMessageHandler(LoginHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void OnError(Object error)
  {
    Utils.putPreference(this.helper.context, "raf_landing_text", this.helper.context.getString(R.string.raf_landing_copy), Utils.Type.STRING, "com.talrolio.mobile.raf");
    Utils.putPreference(this.helper.context, "raf_terms_conditions", this.helper.context.getString(R.string.raf_terms_condition), Utils.Type.STRING, "com.talrolio.mobile.raf");
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // A null result writes nothing, so any values stored earlier remain.
    if (result != null)
    {
      // The cast throws ClassCastException if the result is not a RafStaticMessage.
      RafStaticMessage message = (RafStaticMessage)result;
      Utils.putPreference(this.helper.context, "raf_landing_text", message.getRaf_landing_text(), Utils.Type.STRING, "com.talrolio.mobile.raf");
      Utils.putPreference(this.helper.context, "raf_terms_conditions", message.getRaf_terms_conditions(), Utils.Type.STRING, "com.talrolio.mobile.raf");
    }
  }
}
