// Input checks the client's ValidateUtil calls through $wnd (each String -> boolean).
function _m(re, s) { return s != null && re.test(String(s)); }
function _d(s) {
  var m = /^(\d{4})-(\d{1,2})-(\d{1,2})/.exec(s), d;
  if (!m) return false;
  d = new Date(m[1], m[2] - 1, m[3]);
  return d.getFullYear() == m[1] && d.getMonth() == m[2] - 1 && d.getDate() == m[3];
}
function isDate(s) { return _m(/^\d{4}-\d{1,2}-\d{1,2}$/, s) && _d(s); }
function isTime(s) { return _m(/^([01]?\d|2[0-3]):[0-5]\d(:[0-5]\d)?$/, s); }
function isDateTime(s) { var p = String(s).split(' '); return p.length == 2 && isDate(p[0]) && isTime(p[1]); }
function isNumber(s) { return _m(/^[-+]?(\d+(\.\d*)?|\.\d+)$/, s); }
function isPositiveNumber(s) { return isNumber(s) && parseFloat(s) > 0; }
function isNonNegativeNumber(s) { return isNumber(s) && parseFloat(s) >= 0; }
function isInteger(s) { return _m(/^[-+]?\d+$/, s); }
function isNonNegative(s) { return isInteger(s) && parseInt(s, 10) >= 0; }
function isPositiveInteger(s) { return isInteger(s) && parseInt(s, 10) > 0; }
function isEmail(s) { return _m(/^[^\s@]+@[^\s@]+\.[^\s@]+$/, s); }
function test(s) { }
