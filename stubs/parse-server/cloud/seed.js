// Stand-in for the partner app's back end: wipes and rebuilds the demo data (called by the
// master-key-only cloud function `seed`). Times are relative to "now" in the server's time zone:
// "today" orders always fall on today, past orders on the same weekday 1-4 weeks ago.
'use strict';
const { M, Q, now, round2, startOfDay, dayKey, logLine, makeEarning } = require('./util');

const CLASSES = ['Partner', 'Location', 'Profile', 'Partner_user', 'Order', 'Order_product', 'Driver', 'Earning',
  'Call_request', 'Category', 'Product', 'Option', 'Option_item', 'Product_inv', 'Option_item_inv', 'Reject_reason',
  'Currency', 'Delivered_time', 'Ticket', 'Connection_log'];
const USERS = [
  ['shop@partner.test', 'shop1234'], ['admin@partner.test', 'admin1234'],
  ['tickets@partner.test', 'tickets1234'], ['driver@partner.test', 'driver1234'],
];
const PCT = 0.155; // platform commission, a fraction of the subtotal

// [category, [[key, name, desc, price, sku, {option name: [[item, price]]}, disabledAtShop]]]
const MENU = [
  ['Hamburguesas', [
    ['clasica', 'Hamburguesa clásica', 'Carne de res 150 g, lechuga, tomate y salsa de la casa', 45, 'HB-001',
      { 'Término de la carne': [['Medio', 0], ['Tres cuartos', 0], ['Bien cocido', 0]], Extras: [['Queso cheddar', 5], ['Tocino', 8], ['Aguacate', 7.5]] }],
    ['doble', 'Hamburguesa doble', 'Doble carne y doble queso', 62.5, 'HB-002', { Extras: [['Queso cheddar', 5], ['Tocino', 8]] }],
    ['veggie', 'Hamburguesa vegetariana', 'Medallón de garbanzo y vegetales asados', 48, 'HB-003', null, true],
  ]],
  ['Bebidas', [
    ['limonada', 'Limonada', 'Limonada natural con hierbabuena', 15, 'BB-001'],
    ['cafe', 'Café americano', 'Café de altura', 12, 'BB-002', { 'Tamaño': [['Pequeño', 0], ['Grande', 4]] }],
  ]],
  ['Postres', [
    ['pastel', 'Pastel de chocolate', 'Porción de pastel de chocolate', 25, 'PS-001'],
    ['helado', 'Helado de vainilla', 'Dos bolas de helado de vainilla', 18, 'PS-002'],
  ]],
];
// Today's orders: [order_id, status, type, payment, client, [[product key, qty, note, {option: [items]}]], extra]
// extra: ago/acc = minutes ago inserted/accepted, max = minutes promised, drv = driver index, lvl = driver_summary level.
const TODAY = [
  [5001, 'OI', 'delivery', 'cash', 'Ana López', [['clasica', 2, 'Sin cebolla', { 'Término de la carne': ['Medio'], Extras: ['Queso cheddar'] }], ['limonada', 2]], { ago: 4 }],
  [5002, 'OI', 'takeout', 'CC', 'Carlos Pérez', [['doble', 1], ['cafe', 1, null, { 'Tamaño': ['Grande'] }]], { ago: 9 }],
  [5003, 'OP', 'delivery', 'cash', 'María García', [['clasica', 1, null, { Extras: ['Aguacate'] }], ['pastel', 1]], { ago: 25, acc: 20, max: 30, drv: 0, lvl: 3, bill: true, near: true }],
  [5004, 'OP', 'delivery', 'CC', 'Jorge Ramírez', [['doble', 2], ['limonada', 2]], { ago: 18, acc: 15, max: 25, drv: 1, lvl: 1 }],
  [5005, 'OP', 'takeout', 'CC', 'Lucía Méndez', [['cafe', 2], ['helado', 1]], { ago: 12, acc: 10, max: 15 }],
  [5006, 'ORD', 'delivery', 'cash', 'Pedro Castillo', [['clasica', 3, 'Bien empacado']], { ago: 40, acc: 35, max: 30, drv: 0, lvl: 2, panic: 10 }],
  [5007, 'ODE', 'delivery', 'cash', 'Sofía Herrera', [['doble', 1], ['limonada', 1]], { ago: 150, acc: 145, max: 30, drv: 1, lvl: 3, bill: true, done: true, feedback: 'Todo llegó caliente, gracias' }],
  [5008, 'ODE', 'takeout', 'CC', 'Diego Morales', [['pastel', 2], ['cafe', 2]], { ago: 110, acc: 105, max: 20, done: true, feedback: 'Muy buen servicio' }],
  [5009, 'OC', 'delivery', 'CC', 'Valeria Cruz', [['clasica', 1]], { ago: 90 }],
  [5010, 'OR', 'takeout', 'cash', 'Andrés Rojas', [['helado', 2]], { ago: 70, reason: 'Producto agotado' }],
];
const CLIENTS = ['Gabriela Ortiz', 'Fernando Silva', 'Paola Reyes', 'Ricardo Vega'];
const PAST_ITEMS = [[['clasica', 2], ['limonada', 1]], [['doble', 1]], [['cafe', 2], ['pastel', 1]], [['clasica', 1], ['helado', 2]]];

// Unset (null/undefined) attributes are left out, so no column gets a null-only value.
const obj = (cls, attrs) => new Parse.Object(cls, Object.fromEntries(Object.entries(attrs).filter(([, v]) => v != null)));
const DRIVER_SUMMARY = {
  1: { level: 1, time_from_driver_to_restaurant: { time: 600.5, distance: 2.4 } },
  2: { level: 2, time_from_driver_to_client: { time: 900.5, distance: 3.1 }, time_from_client_to_new_restaurant: { time: 360.25, distance: 1.2 } },
  3: { level: 3, time_from_driver_to_restaurant: { time: 420.5, distance: 1.8 }, time_from_restaurant_to_client: { time: 780.25, distance: 3.4 },
    time_from_client_to_new_restaurant: { time: 300.75, distance: 1.1 } },
};

async function wipe() {
  const users = await Q('_User').containedIn('email', USERS.map((u) => u[0])).find(M);
  if (users.length) {
    await Parse.Object.destroyAll(await Q('_Session').containedIn('user', users).limit(10000).find(M), M);
    await Parse.Object.destroyAll(users, M);
  }
  await Promise.all(CLASSES.map((c) => new Parse.Schema(c).purge().catch(() => null))); // a missing class is fine
}

module.exports = async function seed() {
  const t0 = Date.now();
  await wipe();
  const users = await Promise.all(USERS.map(([email, password]) => {
    const u = new Parse.User();
    u.set({ username: email, email, password });
    return u.save(null, M);
  }));
  const [shopUser, adminUser, ticketUser, driverUser] = users;
  const all = [];
  const add = (o) => (all.push(o), o);
  const ts = now(), sod = Math.floor(startOfDay(new Date()) / 1000);
  const ago = (min) => Math.max(ts - Math.round(min * 60), sod); // never before today's midnight

  // partners, locations, profiles, partner users
  const shop = add(obj('Partner', { name: 'Demo Shop', partner_id: 1001, logo: 'logo-demo-shop.png', cover: 'cover-demo-shop.jpg',
    country: 'GT', category: 'restaurant', features: { add_document: true, add_document_amount: true } }));
  const events = add(obj('Partner', { name: 'Demo Events', partner_id: 1002, logo: 'logo-demo-events.png', cover: 'cover-demo-events.jpg',
    country: 'GT', category: 'entertainment', features: { scan_code: true } }));
  const loc = add(obj('Location', { partner_id: shop, name: 'Demo Shop Centro', address: '6a Avenida 10-25, Zona 1, Ciudad de Guatemala',
    phone: '+502 2222 1001', account: 'Banco Demo 000-123456-7', available: true, enabled: true, territory: 'GT-CENTRO', country: 'GT' }));
  const arena = add(obj('Location', { partner_id: events, name: 'Demo Arena', address: 'Boulevard Los Próceres 24-69, Zona 10',
    phone: '+502 2222 1002', account: 'Banco Demo 000-765432-1', available: true, enabled: true, territory: 'GT-SUR', country: 'GT' }));
  const profile = (user, partner, name, position) => add(obj('Profile', { user, partner_id: partner, name, position, country: 'GT' }));
  const partnerUser = (user, prof, l, partner, role, features) => add(obj('Partner_user', {
    user, email: user.get('email'), type: 'partner', role, features, profile_id: prof, location_id: l, partner_id: partner, app_version: '' }));
  partnerUser(shopUser, profile(shopUser, shop, 'Daniela Soto', 'Gerente de tienda'), loc, shop, 'Gerente', { add_document: true, add_document_amount: true });
  partnerUser(adminUser, profile(adminUser, shop, 'Roberto Díaz', 'Administración'), loc, shop, 'Administrativo', {});
  partnerUser(ticketUser, profile(ticketUser, events, 'Elena Campos', 'Control de acceso'), arena, events, 'Taquilla', { scan_code: true });
  const drivers = [['Luis Gómez', 301, 'luis.jpg', driverUser], ['Marta Ruiz', 302, 'marta.jpg', null]].map(([name, id, image, user]) =>
    add(obj('Driver', { name, driver_id: id, image, profile_id: profile(user, null, name, 'Repartidor') })));

  // menu
  const products = {};
  MENU.forEach(([catName, items], ci) => {
    const cat = add(obj('Category', { partner_id: shop, name: catName, sort: ci + 1 }));
    items.forEach(([key, name, desc, price, sku, options, disabled], pi) => {
      const pr = add(obj('Product', { partner_id: shop, category_id: cat, name, desc, price, sku, img: `${key}.jpg`, enabled: true, sort: pi + 1 }));
      products[key] = { pr, cat: catName, options: options || {} };
      if (disabled) add(obj('Product_inv', { product_id: pr, location_id: loc, enabled: false }));
      Object.entries(options || {}).forEach(([optName, optItems], oi) => {
        const opt = add(obj('Option', { product_id: pr, name: optName, sort: oi + 1, min: 0, max: optItems.length }));
        optItems.forEach(([itemName, itemPrice], ii) => {
          const it = add(obj('Option_item', { option_id: opt, name: itemName, price: itemPrice, sort: ii + 1 }));
          if (key === 'clasica' && itemName === 'Tocino') add(obj('Option_item_inv', { item_id: it, option_id: opt, product_id: pr, location_id: loc, enabled: false }));
        });
      });
    });
  });

  // orders, their products and earnings
  const orders = [];
  function order(id, status, type, payment, client, lines, x, inserted) {
    const o = add(obj('Order', {
      order_id: id, order_status: status, order_delivery_type: type, payment_type: payment, client_name: client,
      partner_id: shop, location_id: loc, country: 'GT', service: 'standard', client_nit: id % 2 ? 'CF' : `${1234560 + id}-K`,
      order_inserted_time: inserted, partner_received_noti_time: inserted + 5, panic_mode: !!x.panic, panic_mode_delay: x.panic || 0,
      f_d_nearest_to_location: !!x.near, partner_delivered_time_max: x.max || 0, comission_percentage: PCT, igtf_partner: 0,
      order_log: [logLine('OI', 'Orden ingresada', inserted)], feedback_comment: x.feedback || '',
    }));
    let subtotal = 0;
    lines.forEach(([key, qty, note, chosen], i) => {
      const { pr, cat, options } = products[key];
      const opts = Object.entries(chosen || {}).map(([category, names]) => ({
        category, items: names.map((n) => ({ name: n, price: options[category].find((it) => it[0] === n)[1] })),
      }));
      subtotal += qty * (pr.get('price') + opts.reduce((s, op) => s + op.items.reduce((a, it) => a + it.price, 0), 0));
      add(obj('Order_product', { order_id: o, product_id: pr, name: pr.get('name'), desc: pr.get('desc'), img: pr.get('img'), sku: pr.get('sku'),
        category: cat, qty, price: pr.get('price'), note: note || '', options: opts, sort: i + 1 }));
    });
    subtotal = round2(subtotal);
    const fee = type === 'takeout' ? 0 : 15;
    o.set({ subtotal, total: subtotal + fee, delivery_fee: fee, hugo_commision: round2(subtotal * PCT) });
    if (x.acc != null) o.set('partner_accepted_time', x.acc);
    if (x.drv != null) {
      const d = drivers[x.drv];
      o.set({ driver_id: d, driver_name: d.get('name'), driver_image: d.get('image'), driver_summary: DRIVER_SUMMARY[x.lvl] });
    }
    if (x.bill) o.set('bill', { name: client, nit: o.get('client_nit'), address: 'Ciudad de Guatemala' });
    if (x.reason) o.set({ reject_reason: x.reason, partner_rejected_time: inserted + 120 });
    if (x.done) {
      const a = x.acc;
      const at = (s) => Math.min(a + s, Math.max(ts, a)); // never in the future
      o.set({ partner_delivered_time: at(900), driver_delivering_time: type === 'takeout' ? 0 : at(1020), driver_delivered_time: at(type === 'takeout' ? 900 : 1980) });
    }
    orders.push(o);
    return o;
  }
  for (const [id, status, type, payment, client, lines, x] of TODAY) {
    order(id, status, type, payment, client, lines, { ...x, acc: x.acc != null ? ago(x.acc) : undefined }, ago(x.ago));
  }
  for (let k = 4, id = 4001; k >= 1; k--) { // same weekday k weeks ago, fixed hours
    [[11, 15], [13, 40], [19, 5], [20, 30]].forEach(([h, m], s) => {
      const ins = sod - k * 7 * 86400 + h * 3600 + m * 60;
      const cancelled = s === 2;
      order(id++, cancelled ? 'OC' : 'ODE', s === 1 ? 'takeout' : 'delivery', s % 2 ? 'CC' : 'cash', CLIENTS[s], PAST_ITEMS[s],
        { acc: cancelled ? undefined : ins + 300, max: 30, drv: s === 1 || cancelled ? undefined : s % 2, lvl: 1, done: !cancelled, bill: s === 0,
          feedback: s === 3 ? 'Excelente' : '' }, ins);
    });
  }
  for (const o of orders) {
    const st = o.get('order_status');
    if (st !== 'OI') o.add('order_log', logLine(st, 'Estado inicial de demostración', o.get('order_inserted_time') + 60));
  }

  // lookups, tickets, connection checks
  [['Producto agotado', 'Product out of stock'], ['El local está cerrado', 'The store is closed'],
    ['Demasiados pedidos en este momento', 'Too many orders right now'], ['Dirección fuera de cobertura', 'Address out of coverage']]
    .forEach(([es, en], i) => add(obj('Reject_reason', { subject_es: es, subject_en: en, sort: i + 1 })));
  [['GT', 'GTQ', 'Q', '.', ','], ['SV', 'USD', '$', '.', ','], ['HN', 'HNL', 'L', '.', ','], ['default', 'USD', '$', '.', ',']]
    .forEach(([country, code, symbol, dec_point, thousands_sep]) => add(obj('Currency', { country, code, symbol, dec_point, thousands_sep })));
  [15, 20, 30, 45, 60].forEach((min, i) => add(obj('Delivered_time', { time_id: i + 1, minutes: min, label_es: `${min} min`, label_en: `${min} min` })));
  const eventDay = dayKey(new Date((ts + 14 * 86400) * 1000));
  [['TICKET-0001', 'General'], ['TICKET-0002', 'VIP'], ['TICKET-USED', 'General']].forEach(([code, type]) => add(obj('Ticket', {
    partner_id: events, location_id: arena, code, event: 'Concierto de Año Nuevo', date_event: `${eventDay} 20:00`, ticket_type: type,
    used: code === 'TICKET-USED', redeem_count: code === 'TICKET-USED' ? 1 : 0 })));
  add(obj('Connection_log', { location_id: loc, day: dayKey(new Date()), checks_total: 120, checks_online: 104 }));
  add(obj('Connection_log', { location_id: loc, day: dayKey(new Date((sod - 43200) * 1000)), checks_total: 288, checks_online: 288 }));

  await Parse.Object.saveAll(all, M);
  // earnings need the saved orders' objectIds
  const earnings = orders.filter((o) => o.get('order_status') === 'ODE').map((o) => {
    const when = o.get('driver_delivered_time'), e = makeEarning(o, when);
    const paid = ts - when > 10 * 86400; // two or more weeks back
    return e.set({ partner_pay: paid, partner_pay_date: paid ? when + 7 * 86400 : 0 });
  });
  await Parse.Object.saveAll(earnings, M);
  await backdate();
  await lockClasses();
  return { ok: true, objects: all.length + earnings.length + users.length, orders: orders.length, earnings: earnings.length, ms: Date.now() - t0 };
};

// createdAt is what the app shows as the order/earning date: make it the business time, not the seed time.
async function backdate() {
  try {
    const db = require('parse-server/lib/Config').get(Parse.applicationId).database.adapter._client;
    await db.none('UPDATE "Order" SET "createdAt" = to_timestamp("order_inserted_time"); ' +
      'UPDATE "Earning" SET "createdAt" = to_timestamp("earned_time")');
  } catch (e) {
    console.warn('seed: could not back-date createdAt:', e.message);
  }
}

// The app reaches data only through cloud functions: lock the classes to the master key (once).
async function lockClasses() {
  const locked = Object.fromEntries(['find', 'count', 'get', 'create', 'update', 'delete', 'addField'].map((k) => [k, {}]));
  const schemas = await Parse.Schema.all();
  await Promise.all(schemas.filter((sc) => CLASSES.includes(sc.className) && JSON.stringify(sc.classLevelPermissions.find) !== '{}')
    .map((sc) => new Parse.Schema(sc.className).setCLP(locked).update()));
}
