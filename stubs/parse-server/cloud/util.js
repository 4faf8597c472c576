// Stand-in for the partner app's back end: small helpers shared by the cloud functions and the seed.
'use strict';
const M = { useMasterKey: true };
const Q = (cls) => new Parse.Query(cls);
const ptr = (cls, id) => Parse.Object.extend(cls).createWithoutData(id);
const now = () => Math.floor(Date.now() / 1000);
const fail = (msg) => { throw new Parse.Error(Parse.Error.SCRIPT_FAILED, msg); };
const lang = (p) => (p && p.lang === 'en' ? 'en' : 'es');
const t = (p, es, en) => (lang(p) === 'en' ? en : es);
const round2 = (n) => Math.round(n * 100) / 100;
// Days and weeks are in the server's local time zone; weeks start on Monday.
const startOfDay = (d) => new Date(d.getFullYear(), d.getMonth(), d.getDate());
const startOfWeek = (d) => { const s = startOfDay(d); s.setDate(s.getDate() - ((s.getDay() + 6) % 7)); return s; };
const pad = (n) => String(n).padStart(2, '0');
const dayKey = (d) => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const dmy = (d) => `${pad(d.getDate())}/${pad(d.getMonth() + 1)}/${d.getFullYear()}`;
const weekLabel = (d) => { const s = startOfWeek(d), e = new Date(s); e.setDate(s.getDate() + 6); return `${dmy(s)} - ${dmy(e)}`; };
const fmt = (p, secs, opts) => new Intl.DateTimeFormat(lang(p) === 'en' ? 'en-US' : 'es-ES', opts).format(new Date(secs * 1000));
const fmtTime = (p, secs) => fmt(p, secs, { weekday: 'long', day: 'numeric', month: 'long', year: 'numeric', hour: '2-digit', minute: '2-digit' });
const fmtDay = (p, secs) => fmt(p, secs, { day: 'numeric', month: 'long', year: 'numeric' });
// Same shape as the log lines the app writes: "<date> &#& <epoch secs> &#& <text> &#& <status>".
const logLine = (status, text, secs = now()) =>
  `${fmt({}, secs, { weekday: 'short', day: 'numeric', month: 'long', year: 'numeric', hour: '2-digit', minute: '2-digit', hour12: true })} &#& ${secs} &#& ${text} &#& ${status}`;
const STATUS_LABEL = {
  OI: { es: 'Ingresada', en: 'Received' }, OP: { es: 'En preparación', en: 'In preparation' },
  ORD: { es: 'Lista', en: 'Ready' }, OW: { es: 'En camino', en: 'On the way' }, OWN: { es: 'En camino', en: 'On the way' },
  OD: { es: 'Despachada', en: 'Dispatched' }, ODE: { es: 'Entregada', en: 'Delivered' }, OC: { es: 'Cancelada', en: 'Cancelled' },
  OCC: { es: 'Cancelada', en: 'Cancelled' }, OR: { es: 'Rechazada', en: 'Rejected' }, OCH: { es: 'En espera', en: 'On hold' },
};
// The partner's share of a delivered order, booked at `secs`.
function makeEarning(order, secs) {
  const d = new Date(secs * 1000);
  return new Parse.Object('Earning', {
    partner_id: order.get('partner_id'), location_id: order.get('location_id'), order_id: order.id,
    order_id_hugo: order.get('order_id'), total_partner: round2((order.get('subtotal') || 0) - (order.get('hugo_commision') || 0)),
    partner_pay: false, partner_pay_date: 0, week_group: weekLabel(d), week_start: Math.floor(startOfWeek(d) / 1000), earned_time: secs,
  });
}
module.exports = { M, Q, ptr, now, fail, lang, t, round2, startOfDay, startOfWeek, dayKey, weekLabel, fmtTime, fmtDay, logLine, STATUS_LABEL, makeEarning };
