// The page side of the app's bridge (BridgeWebView): window.WebViewJavascriptBridge.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var nativeBridge = window.WebViewJavascriptBridgeNative;
    var handlers = {};
    var callbacks = {};
    var count = 0;

    function callHandler(name, data, callback) {
        var id = '';
        if (typeof callback === 'function') {
            id = 'js_cb_' + (++count);
            callbacks[id] = callback;
        }
        var text = typeof data === 'string' ? data : JSON.stringify(data === undefined ? {} : data);
        nativeBridge.send(name, text, id);
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    function _handleMessageFromNative(message) {
        var handler = handlers[message.handlerName];
        var respond = function (result) {
            if (message.callbackId) {
                var text = typeof result === 'string' ? result : JSON.stringify(result);
                nativeBridge.response(message.callbackId, text);
            }
        };
        if (handler) {
            handler(message.data, respond);
        } else {
            respond({code: 300, msg: 'no handler: ' + message.handlerName});
        }
    }

    function _handleResponseFromNative(callbackId, data) {
        var callback = callbacks[callbackId];
        delete callbacks[callbackId];
        if (callback) {
            callback(data);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: _handleMessageFromNative,
        _handleResponseFromNative: _handleResponseFromNative
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
