/* Page side of the JS bridge (DWebView), injected by the app on allowed pages.
   dsBridge.call("namespace.method", args, callback): callback gets the reply string {code, msg, data}.
   dsBridge.register(name, fn): the app calls fn (resume, pause, back, rightBarBtnClickAction ...). */
(function () {
    if (window.dsBridge && window.dsBridge._native) return;
    var callbacks = {};
    var handlers = {};
    var nextId = 0;
    window.dsBridge = {
        _native: true,
        call: function (method, args, callback) {
            if (typeof args === 'function') {
                callback = args;
                args = null;
            }
            var arg = {data: args === undefined ? null : args};
            if (typeof callback === 'function') {
                var id = 'dscb' + (nextId++);
                callbacks[id] = callback;
                arg._dscbstub = id;
            }
            var ret = window._dsbridge.call(method, JSON.stringify(arg));
            return ret ? JSON.parse(ret) : ret;
        },
        register: function (name, fn) {
            handlers[name] = fn;
        }
    };
    window._dsbridgeReply = function (id, value) {
        var cb = callbacks[id];
        if (cb) {
            delete callbacks[id];
            cb(value);
        }
    };
    window._dsbridgeHandle = function (name, args) {
        var fn = handlers[name];
        return fn ? fn.apply(null, args || []) : undefined;
    };
    window._dsbridgeHas = function (name) {
        return typeof handlers[name] === 'function';
    };
    window.dsBridge.call('_dsb.dsinit');
})();
