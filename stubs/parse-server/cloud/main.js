// Stand-in for the partner app's back end (local development and tests only): the cloud functions
// the Android app calls, written from the app's callers (see the contract notes). Every function
// works on the data in the database; `seed` (master key only) rebuilds the demo data.
'use strict';
const U = require('./util');
const { M, Q, ptr, now, fail, t, startOfDay, startOfWeek, dayKey, round2, logLine, STATUS_LABEL } = U;

// ---- helpers ----------------------------------------------------------------------------------
function define(name, fn, { open = false } = {}) {
  Parse.Cloud.define(name, async (req) => {
    if (!open && !req.user && !req.master) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Invalid session token');
    return fn(req.params || {}, req);
  });
}
const isId = (v) => typeof v === 'string' && /^[A-Za-z0-9]{1,32}$/.test(v) && !/^\d+$/.test(v);
async function getById(cls, id) {
  if (!id || typeof id !== 'string') return null;
  try { return await Q(cls).get(id, M); } catch (e) { return null; }
}
// Orders of one location (and partner, when given).
function ordersQ(p) {
  const q = Q('Order');
  if (!p.location_id && !p.partner_id) q.equalTo('order_id', -1); // no scope: match nothing
  if (p.location_id) q.equalTo('location_id', ptr('Location', p.location_id));
  if (p.partner_id) q.equalTo('partner_id', ptr('Partner', p.partner_id));
  return q;
}
// Finds an order by objectId (object_id, or an id-looking order_id) or by its number (order_id).
async function findOrder(p, include) {
  const q = Q('Order');
  if (include) q.include(include);
  if (isId(p.object_id)) return q.get(p.object_id, M).catch(() => null);
  if (isId(p.order_id)) return q.get(p.order_id, M).catch(() => null);
  const n = Number(p.order_id);
  if (p.order_id == null || !Number.isInteger(n) || n <= 0) return null;
  q.equalTo('order_id', n);
  if (p.partner_id) q.equalTo('partner_id', ptr('Partner', p.partner_id));
  if (p.location_id) q.equalTo('location_id', ptr('Location', p.location_id));
  return q.first(M);
}
async function orderOrFail(p, include) {
  const o = await findOrder(p, include);
  if (!o) fail('order not found');
  return o;
}
function setStatus(order, status, text) {
  order.set('order_status', status);
  order.add('order_log', logLine(status, text));
}

// ---- session and profile ----------------------------------------------------------------------
define('loginuser', async (p) => {
  const email = String(p.email || '').trim().toLowerCase();
  const user = email && await Q('_User').equalTo('email', email).first(M);
  if (!user) fail('account_not_found');
  let session;
  try {
    session = await Parse.User.logIn(user.get('username'), String(p.password || ''));
  } catch (e) {
    // 101 wrong password (also for an empty one: 200/201), 100 connection, -1 anything else
    fail(JSON.stringify({ code: [101, 200, 201].includes(e.code) ? 101 : e.code === 100 ? 100 : -1 }));
  }
  const token = session.getSessionToken();
  const pu = await Q('Partner_user').equalTo('user', user).equalTo('type', p.type || 'partner')
    .include(['partner_id', 'location_id', 'profile_id']).first(M);
  if (!pu || !pu.get('partner_id') || !pu.get('location_id') || !pu.get('profile_id')) {
    const s = await Q('_Session').equalTo('sessionToken', token).first(M);
    if (s) await s.destroy(M);
    fail('invalid_type');
  }
  pu.set('last_login', new Date());
  await pu.save(null, M);
  const partner = pu.get('partner_id'), location = pu.get('location_id');
  return {
    partnerId: partner.id, locationId: location.id, profileId: pu.get('profile_id').id, partnerUserId: pu.id,
    userId: user.id, role: pu.get('role') || '', country: location.get('country') || partner.get('country') || '',
    features: pu.get('features') || partner.get('features') || {}, sessionToken: token,
    name: pu.get('profile_id').get('name') || '', email,
  };
}, { open: true });

// Matches the address as stored, as Parse's password reset does.
define('verifyexistspartner', async (p) => {
  const email = String(p.email || '').trim();
  const user = email && await Q('_User').equalTo('email', email).first(M);
  const pu = user && await Q('Partner_user').equalTo('user', user).equalTo('type', 'partner').first(M);
  return pu ? { success: true } : { success: false, message: t(p, 'El correo no pertenece a ningún socio', 'This e-mail does not belong to a partner') };
}, { open: true });

define('updateplayerid', async (p) => {
  const profile = await getById('Profile', p.profile_id);
  if (!profile || !p.player_id) return { success: false, message: t(p, 'Perfil no encontrado', 'Profile not found') };
  profile.set('player_id', String(p.player_id));
  await profile.save(null, M);
  return { success: true };
}, { open: true }); // the app registers the device at log-in, before it adopts the session

define('getpartneruser', async (p, req) => {
  const userId = p.user_id || (req.user && req.user.id);
  const pu = userId && await Q('Partner_user').equalTo('user', ptr('_User', userId))
    .include(['partner_id', 'location_id', 'profile_id']).first(M);
  if (!pu) return { success: false, message: t(p, 'Usuario no encontrado', 'User not found') };
  return { success: true, data: pu };
});

define('getDailyConnectionReport', async (p) => {
  const row = await Q('Connection_log').equalTo('location_id', ptr('Location', p.location_id))
    .equalTo('day', dayKey(new Date())).first(M);
  const total = row ? row.get('checks_total') : 0;
  const pct = total > 0 ? Math.round((100 * row.get('checks_online')) / total) : 0;
  return { success: true, data: `${pct}%`, checks_online: row ? row.get('checks_online') : 0, checks_total: total };
});

define('updatepartnerversion', async (p) => {
  const pu = await getById('Partner_user', p._id);
  if (!pu) return { success: false };
  pu.set('app_version', String(p.app_version || ''));
  await pu.save(null, M);
  return { success: true };
});

define('updatelocationavailable', async (p) => {
  const loc = await getById('Location', p._id);
  if (!loc || typeof p.available !== 'boolean') return { success: false };
  if (p.available && loc.get('enabled') === false) return { success: false }; // switched off by the operator
  loc.set('available', p.available);
  await loc.save(null, M);
  return { success: true, data: { available: p.available } };
});

define('getcurrency', async (p) => {
  const c = (p.country && await Q('Currency').equalTo('country', String(p.country)).first(M)) ||
    await Q('Currency').equalTo('country', 'default').first(M);
  if (!c) fail(t(p, 'Moneda no configurada', 'Currency not configured'));
  return { country: String(c.get('country')), code: String(c.get('code')), symbol: String(c.get('symbol')),
    dec_point: String(c.get('dec_point')), thousands_sep: String(c.get('thousands_sep')) };
});

// ---- orders -----------------------------------------------------------------------------------
define('countdisabledproducts', async (p) => {
  const loc = ptr('Location', p.location_id);
  const scope = (q) => (p.partner_id ? q.matchesQuery('product_id', Q('Product').equalTo('partner_id', ptr('Partner', p.partner_id))) : q);
  const products_disabled = await scope(Q('Product_inv').equalTo('location_id', loc).equalTo('enabled', false)).count(M);
  const options_disabled = await scope(Q('Option_item_inv').equalTo('location_id', loc).equalTo('enabled', false)).count(M);
  return { products_disabled, options_disabled };
});

const statusQ = (p, def) => {
  const q = ordersQ(p), s = p.order_status || def;
  return Array.isArray(s) ? q.containedIn('order_status', s) : q.equalTo('order_status', s);
};

define('getcountpendingorderpartner', async (p) => ({ success: true, data: await statusQ(p, 'OI').count(M) }));

define('countorders', async (p) => {
  const q = ordersQ(p).equalTo('order_status', 'OI');
  if (p.pending_but_not_received === 'Y') q.doesNotExist('partner_received_noti_time');
  return { total: await q.count(M) };
});

define('countpendingorders', async (p) => (p.location_id ? ordersQ({ location_id: p.location_id }).equalTo('order_status', 'OI').count(M) : 0));

define('getpendingorderpartner', async (p) => ({
  success: true, data: await statusQ(p, 'OI').ascending('order_inserted_time').limit(1000).find(M),
}));

define('getorderinprocess', async (p) => ({
  success: true,
  data: await statusQ(p, ['OP', 'ORD']).include('driver_id').ascending('partner_accepted_time').limit(1000).find(M),
}));

define('getorderinfo', async (p) => ({ success: true, data: await orderOrFail(p, 'driver_id') }));

define('productsbyorderv2', async (p) => {
  const order = await orderOrFail(p);
  const rows = await Q('Order_product').equalTo('order_id', order).ascending('sort').limit(1000).find(M);
  return rows.map((r) => ({
    productId: r.get('product_id') ? r.get('product_id').id : '', img: r.get('img') || null, name: r.get('name'),
    desc: r.get('desc') || '', category: r.get('category') || '', sku: r.get('sku') || '', qty: r.get('qty'),
    price: r.get('price'), note: r.get('note') || '', options: r.get('options') || [],
  }));
});

define('verifystatusorder', async (p) => (await orderOrFail({ object_id: p.order_id, order_id: p.order_id })).get('order_status'));

// Accept a pending order with one of the delivered-time options.
define('getdeliveredtimes', async (p) => {
  let rows = p.partner_id ? await Q('Delivered_time').equalTo('partner_id', ptr('Partner', p.partner_id)).ascending('time_id').find(M) : [];
  if (!rows.length) rows = await Q('Delivered_time').doesNotExist('partner_id').ascending('time_id').find(M);
  return { success: true, data: rows.map((r) => ({ id: r.get('time_id'), label: t(p, r.get('label_es'), r.get('label_en')) })) };
});

define('orderaccepted', async (p) => {
  const dt = await Q('Delivered_time').equalTo('time_id', Number(p.delivered_time_id)).first(M);
  const order = await findOrder({ object_id: p.order_id, order_id: p.order_id });
  if (!dt) return { success: false, message: t(p, 'Tiempo de entrega no válido', 'Invalid delivery time') };
  if (!order) return { success: false, message: t(p, 'Orden no encontrada', 'Order not found') };
  if (order.get('order_status') !== 'OI') return { success: false, status: order.get('order_status'), message: t(p, 'La orden ya no está pendiente', 'The order is no longer pending') };
  setStatus(order, 'OP', `Orden aceptada (${dt.get('minutes')} min)`);
  order.set({ partner_accepted_time: now(), partner_delivered_time_max: dt.get('minutes'), delivered_time_id: dt.get('time_id') });
  await order.save(null, M);
  return { success: true };
});

define('orderready', async (p) => {
  const order = await findOrder({ object_id: p.order_id, order_id: p.order_id });
  if (!order || !['OI', 'OP'].includes(order.get('order_status'))) {
    return { success: false, status: order ? order.get('order_status') : null, message: t(p, 'La orden no se puede marcar como lista', 'The order cannot be marked ready') };
  }
  if (!order.get('partner_accepted_time')) order.set('partner_accepted_time', now());
  setStatus(order, 'ORD', 'Orden lista');
  await order.save(null, M);
  return { success: true };
});

// Hand over an order in preparation: to the driver (delivery) or to the client (takeout).
async function dispatch(p, takeout) {
  const order = await orderOrFail({ object_id: p.order_id, order_id: p.order_id });
  if (!['OP', 'ORD'].includes(order.get('order_status'))) {
    fail(t(p, 'La orden ya no está en preparación', 'The order is no longer in preparation'));
  }
  if (typeof p.partner_document === 'string') order.set('partner_document', p.partner_document);
  if (typeof p.partner_document_amount === 'number' && p.partner_document_amount > 0) order.set('partner_document_amount', p.partner_document_amount);
  const ts = now();
  order.set('partner_delivered_time', ts);
  if (takeout) {
    order.set('driver_delivered_time', ts);
    setStatus(order, 'ODE', 'Orden entregada al cliente');
  } else setStatus(order, 'OD', 'Orden despachada');
  await order.save(null, M);
  if (takeout) await U.makeEarning(order, ts).save(null, M);
  return { success: true, status: order.get('order_status') };
}
define('orderdelivered', (p) => dispatch(p, false));
define('finalizetakeoutorder', (p) => dispatch(p, true));

define('partnerinvoiceconfirmation', async (p) => {
  const order = await orderOrFail({ object_id: p.order_id, order_id: p.order_id });
  order.set({ invoices_issued: p.invoices_issued === true, invoice_confirmation_time: now() });
  await order.save(null, M);
  return { success: true };
});

define('partnerrejectreasonlist', async (p) =>
  (await Q('Reject_reason').ascending('sort').find(M)).map((r) => ({ objectId: r.id, subject: t(p, r.get('subject_es'), r.get('subject_en')) })));

define('orderrejected', async (p) => {
  const order = await orderOrFail({ object_id: p.order_id, order_id: p.order_id });
  if (!['OI', 'ORD'].includes(order.get('order_status'))) fail(t(p, 'La orden ya no se puede rechazar', 'The order can no longer be rejected'));
  order.set({ reject_reason: String(p.reason || ''), partner_rejected_time: now(), order_status: 'OR' });
  order.add('order_log', typeof p.log === 'string' && p.log ? p.log : logLine('OR', String(p.reason || '')));
  await order.save(null, M);
  return { success: true };
});

define('callrequest', async (p, req) => {
  const loc = await getById('Location', p.location_id);
  if (!loc) fail(t(p, 'No encontramos tu sucursal. Cierra sesión e ingresa de nuevo.', 'We could not find your location. Please log in again.'));
  let order = null;
  if (p.order_id) {
    order = await findOrder({ object_id: p.order_id, order_id: p.order_id });
    if (!order) fail(t(p, 'No encontramos esa orden.', 'We could not find that order.'));
  }
  const cr = new Parse.Object('Call_request', {
    location_id: loc, partner_id: loc.get('partner_id'), status: 'pending', who: String(p.type || 'Location'),
    subject: String(p.subject || t(p, 'Ayuda general', 'General help')), request_type: String(p.request_type || 'general'),
    territory: p.territory || loc.get('territory') || null, lang: U.lang(p),
  });
  if (order) cr.set('order_id', order);
  if (req.user) cr.set('user', req.user);
  await cr.save(null, M);
  return { success: true, data: { objectId: cr.id } };
});

// ---- earnings ---------------------------------------------------------------------------------
define('getpartnerearning', async (p) => {
  const q = Q('Earning').equalTo('location_id', ptr('Location', p.location_id)).descending('createdAt').limit(1000);
  if (p.partner_id) q.equalTo('partner_id', ptr('Partner', p.partner_id));
  switch (p.type) {
    case 'daily': return q.greaterThanOrEqualTo('createdAt', startOfDay(new Date())).find(M);
    case 'pending': return q.equalTo('partner_pay', false).find(M);
    case 'byweek': return q.equalTo('week_group', String(p.week_group || '')).find(M);
    case 'weekly': {
      const groups = new Map();
      for (const e of await q.find(M)) {
        const k = e.get('week_group');
        const g = groups.get(k) || { week_group: k, week_total: 0, week_total_orders: 0, week_start: e.get('week_start') };
        g.week_total = round2(g.week_total + (e.get('total_partner') || 0));
        g.week_total_orders++;
        groups.set(k, g);
      }
      return [...groups.values()].sort((a, b) => b.week_start - a.week_start);
    }
    default: fail(t(p, 'Tipo de reporte no válido', 'Invalid earning type'));
  }
});

// ---- menu -------------------------------------------------------------------------------------
define('getmenupartner', async (p, req) => {
  const menu = { sort: [] };
  if (!p.id) return { menu };
  const partner = ptr('Partner', p.id), loc = p.locationId ? ptr('Location', p.locationId) : null;
  const [cats, prods, inv, optInv, opts] = await Promise.all([
    Q('Category').equalTo('partner_id', partner).ascending('sort').find(M),
    Q('Product').equalTo('partner_id', partner).ascending('sort').limit(1000).find(M),
    loc ? Q('Product_inv').equalTo('location_id', loc).limit(1000).find(M) : [],
    loc ? Q('Option_item_inv').equalTo('location_id', loc).equalTo('enabled', false).limit(1000).find(M) : [],
    Q('Option').matchesQuery('product_id', Q('Product').equalTo('partner_id', partner)).limit(1000).find(M),
  ]);
  const enabledAt = new Map(inv.map((i) => [i.get('product_id').id, i.get('enabled') !== false]));
  const withOptions = new Set(opts.map((o) => o.get('product_id').id));
  const disabledOpts = {};
  for (const i of optInv) disabledOpts[i.get('product_id').id] = (disabledOpts[i.get('product_id').id] || 0) + 1;
  for (const c of cats) {
    const name = c.get('name');
    menu.sort.push(name);
    menu[name] = prods.filter((pr) => pr.get('category_id') && pr.get('category_id').id === c.id).map((pr) => ({
      objectId: pr.id, name: pr.get('name'), desc: pr.get('desc') || '', price: pr.get('price'), img: pr.get('img') || null,
      enabled: pr.get('enabled') !== false && enabledAt.get(pr.id) !== false,
      optionsDisabled: disabledOpts[pr.id] || 0, hasOptions: withOptions.has(pr.id),
    }));
  }
  return { menu };
});

define('getmenuoptions', async (p) => {
  const product = await getById('Product', p.id);
  if (!product) fail(t(p, 'Producto no encontrado', 'Product not found'));
  const opts = await Q('Option').equalTo('product_id', product).ascending('sort').find(M);
  const [items, inv] = await Promise.all([
    Q('Option_item').containedIn('option_id', opts).ascending('sort').limit(1000).find(M),
    p.locationId ? Q('Option_item_inv').equalTo('location_id', ptr('Location', p.locationId)).equalTo('product_id', product).find(M) : [],
  ]);
  const enabledAt = new Map(inv.map((i) => [i.get('item_id').id, i.get('enabled') !== false]));
  const options = { sort: [] };
  for (const o of opts) {
    let key = o.get('name');
    for (let n = 2; options[key]; n++) key = `${o.get('name')} (${n})`;
    options.sort.push(key);
    options[key] = {
      attr: { optionId: o.id, min: o.get('min') || 0, max: o.get('max') || 0 },
      items: items.filter((i) => i.get('option_id').id === o.id).map((i) => ({
        objectId: i.id, name: i.get('name'), price: i.get('price') || 0, enabled: i.get('enabled') !== false && enabledAt.get(i.id) !== false,
      })),
    };
  }
  return { options };
});

define('updatepartnerproduct', async (p) => {
  const [loc, product] = await Promise.all([getById('Location', p.locationId), getById('Product', p.productId)]);
  if (!loc) fail(t(p, 'Sucursal no encontrada', 'Location not found'));
  if (!product) fail(t(p, 'Producto no encontrado', 'Product not found'));
  if (typeof p.enabled !== 'boolean') fail(t(p, 'Falta el estado', 'Missing enabled value'));
  let inv;
  if (p.itemId) {
    const item = await getById('Option_item', p.itemId);
    const option = item && await getById('Option', item.get('option_id').id);
    if (!item || !option || option.get('product_id').id !== product.id || (p.optionId && p.optionId !== option.id)) {
      fail(t(p, 'Opción no encontrada', 'Option not found'));
    }
    inv = await Q('Option_item_inv').equalTo('location_id', loc).equalTo('item_id', item).first(M) ||
      new Parse.Object('Option_item_inv', { location_id: loc, item_id: item, option_id: option, product_id: product });
  } else {
    inv = await Q('Product_inv').equalTo('location_id', loc).equalTo('product_id', product).first(M) ||
      new Parse.Object('Product_inv', { location_id: loc, product_id: product });
  }
  inv.set('enabled', p.enabled);
  await inv.save(null, M);
  return true;
});

// ---- tickets ----------------------------------------------------------------------------------
define('redeemcode', async (p, req) => {
  const code = String(p.code || '').trim();
  const ticket = code && await Q('Ticket').equalTo('code', code).first(M);
  if (!ticket) return { success: false, message: t(p, 'Código de ticket desconocido', 'Unknown ticket code') };
  const used = { success: false, message: t(p, 'Este ticket ya fue canjeado', 'This ticket was already redeemed') };
  if (ticket.get('used')) return used;
  ticket.increment('redeem_count');
  await ticket.save(null, M);
  if (ticket.get('redeem_count') > 1) return used; // someone else redeemed it at the same moment
  ticket.set({ used: true, redeemed_at: new Date() });
  if (req.user) ticket.set('redeemed_by', req.user);
  await ticket.save(null, M);
  return { success: true, code, date_event: ticket.get('date_event') || '', event: ticket.get('event') || '', ticket_type: ticket.get('ticket_type') || '' };
});

// ---- history ----------------------------------------------------------------------------------
define('partnerhistory', async (p) => {
  const q = ordersQ(p).descending('order_inserted_time').limit(1000);
  if (p.weekly === true || p.weekly === 'true') {
    const weeks = new Map();
    for (const o of await q.select('order_inserted_time').find(M)) {
      const start = Math.floor(startOfWeek(new Date(o.get('order_inserted_time') * 1000)) / 1000);
      const w = weeks.get(start) || { start_of_week: start, end_of_week: start + 7 * 86400 - 1, orders: 0 };
      w.orders++;
      weeks.set(start, w);
    }
    return [...weeks.values()].map((w) => ({ ...w, start_of_week_txt: U.fmtDay(p, w.start_of_week), end_of_week_txt: U.fmtDay(p, w.end_of_week) }));
  }
  if (p.order_id != null) q.equalTo('order_id', Number.isFinite(Number(p.order_id)) ? Number(p.order_id) : -1);
  else if (p.start_of_week && p.end_of_week) q.greaterThanOrEqualTo('order_inserted_time', Number(p.start_of_week)).lessThanOrEqualTo('order_inserted_time', Number(p.end_of_week));
  else q.greaterThanOrEqualTo('order_inserted_time', Math.floor(startOfDay(new Date()) / 1000));
  return (await q.find(M)).map((o) => ({
    _id: o.id, order_id: o.get('order_id'), order_id_prefix: `#${o.get('order_id')}`, client_name: o.get('client_name') || '',
    order_status: (STATUS_LABEL[o.get('order_status')] || {})[U.lang(p)] || o.get('order_status'),
    order_status_code: o.get('order_status'), order_time: U.fmtTime(p, o.get('order_inserted_time')),
    order_inserted_time: o.get('order_inserted_time'), subtotal: o.get('subtotal'),
  }));
});

// ---- demo data --------------------------------------------------------------------------------
Parse.Cloud.define('seed', (req) => require('./seed')(), { requireMaster: true });
