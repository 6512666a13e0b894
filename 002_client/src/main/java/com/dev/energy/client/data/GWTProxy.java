package com.dev.energy.client.data;

import com.gwtext.client.data.DataProxy;

/**
 * Grid store proxy that fetches its pages through GWT-RPC: a subclass's load sends the call and
 * answers with loadResponse, passing back the same JavaScriptObject.
 */
public abstract class GWTProxy extends DataProxy {
}
