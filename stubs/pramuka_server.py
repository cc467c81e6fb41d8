#!/usr/bin/env python3
"""Stand-in for the app's PHP backend (api_general.php / api_private.php), for local runs and tests.

Usage: python3 stubs/pramuka_server.py PORT [MIN_VERSION]   (listens on 127.0.0.1; MIN_VERSION defaults to 11)

The app POSTs multipart/form-data to <base>/api_general.php (open menus) or <base>/api_private.php
(menus that send access_token); the menu is chosen by the `menu_access` field. Every reply is a JSON
object {msg_versi_app, msg_toast, new_token, force_logout, data_array}. Values of one character or
less count as empty in the app. Seed data comes from pramuka_seed.json beside this file, photos from
img/ beside it; everything (logins, uploads, new posts, signatures, passwords) is kept in memory for the
run. GET .../img/NAME serves a seeded or uploaded image.
"""
import json, os, re, secrets, sys, threading, urllib.parse
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
MIN_VERSION = int(sys.argv[2]) if len(sys.argv) > 2 else 11
LOCK = threading.Lock()
NOW = lambda: datetime.now().strftime("%Y-%m-%d %H:%M:%S")

# ---------------------------------------------------------------- data, kept in memory for the run
S = json.load(open(os.path.join(HERE, "pramuka_seed.json"), encoding="utf-8"))
OFFICES = {lvl: {o["id"]: o for o in S[lvl]} for lvl in ("kwarda", "kwarcab", "kwarran", "gudep")}
ACCOUNTS = {a["id"]: dict(a) for a in S["accounts"]}
ADMINS = S["admins"]
TOKENS = {}                      # access_token -> account id
UPLOADS = {}                     # image name -> bytes (uploaded this run)
SIGNED = {(s["id_anggota"], s["id_sku"]): s for s in S["sku_signed"]}

def _gallery_seed():
    t = S["gallery_template"]
    first = datetime.strptime(t["first_date"], "%Y-%m-%d %H:%M:%S")
    rows = []
    for n in range(t["count"]):
        when = (first + timedelta(days=n * t["every_days"])).strftime("%Y-%m-%d %H:%M:%S")
        rows.append({"id": str(n + 1), "tgl_insert": when, "tgl_update": when,
                     "foto": t["fotos"][n % len(t["fotos"])],
                     "keterangan": "%s #%d" % (t["captions"][n % len(t["captions"])], n + 1),
                     "poster": t["posters"][n % len(t["posters"])]})
    return sorted(rows, key=lambda r: r["tgl_insert"], reverse=True)

GALLERY = _gallery_seed()        # newest first; new posts are inserted at the front
EVENTS = sorted(({**e, "id": str(i + 1)} for i, e in enumerate(S["events"])),
                key=lambda e: e["tgl_insert"], reverse=True)
SKU = []                         # [{id, gol, tingkat, no_sku, item_sku}], ids like "siaga-mula-1"
for gol, levels in S["sku"].items():
    for lvl, items in levels.items():
        for i, text in enumerate(items, 1):
            SKU.append({"id": "%s-%s-%d" % (gol.lower(), lvl.lower(), i), "gol": gol, "tingkat": lvl,
                        "no_sku": str(i), "item_sku": text})
SKU_BY_ID = {s["id"]: s for s in SKU}

# ---------------------------------------------------------------- helpers
def img_url(ctx, name):
    return "http://%s/img/%s" % (ctx["host"], name) if name else "-"

def chain(id_gudep):
    """The gudep's name and its kwarran/kwarcab/kwarda names."""
    g = OFFICES["gudep"].get(id_gudep, {})
    r = OFFICES["kwarran"].get(g.get("id_kwarran"), {})
    c = OFFICES["kwarcab"].get(r.get("id_kwarcab"), {})
    d = OFFICES["kwarda"].get(c.get("id_kwarda"), {})
    return {"gudep": g.get("nama", "-"), "kwarran": r.get("nama", "-"),
            "kwarcab": c.get("nama", "-"), "kwarda": d.get("nama", "-")}

def admin_name(aid):
    return ADMINS.get(aid, {}).get("nama", "-")

def profile(ctx, a):
    """Every key the login / refresh / member-list screens read (all strings)."""
    leaders = [b["nama"] for b in ACCOUNTS.values() if b["kategori"] == "Dewasa" and b["id_gudep"] == a["id_gudep"]]
    row = {k: a.get(k, "-") for k in ("id", "id_nta", "nama", "l_p", "alamat", "telp", "wa", "tempat_lahir",
                                      "tgl_lahir", "agama", "gol_darah", "gol_keanggotaan", "gol_tingkatan_sku",
                                      "masa_berlaku", "tgl_insert")}
    row.update(chain(a["id_gudep"]))
    row.update(foto=img_url(ctx, a["foto"]), tgl_update=a.get("tgl_update", a["tgl_insert"]),
               id_admin_insert=a.get("id_admin_insert", "-"), id_admin_update=a.get("id_admin_update", "-"),
               admin_insert=admin_name(a.get("id_admin_insert")), admin_update=admin_name(a.get("id_admin_update")),
               pembina=(", ".join(leaders) or "-") if a["kategori"] == "Muda" else "-")
    return row

def page(rows, f):
    try:
        start, count = max(0, int(f.get("req_page", 0))), max(0, int(f.get("req_count", 25)))
    except ValueError:
        start, count = 0, 25
    return rows[start:start + count]      # req_page is a row offset (req_number * req_count in the app)

def save_upload(f, prefix):
    data = f.get("filecontent")
    if not isinstance(data, bytes) or not data:
        return None
    ext = ".jpg" if data[:2] == b"\xff\xd8" else ".png"
    name = "%s_%s%s" % (prefix, secrets.token_hex(4), ext)
    UPLOADS[name] = data
    return name

# ---------------------------------------------------------------- general menus (api_general.php)
def m_splash_screen(ctx, f, r):
    uid = f.get("id_user", "")
    a = ACCOUNTS.get(uid)
    if uid and not (a and a["kategori"] == f.get("kategori_user")):
        r["force_logout"] = "Y"

def m_login(ctx, f, r):
    nta, pw = f.get("inp_id_nta", "").strip(), f.get("inp_pass", "")
    if not nta or not pw:
        r["msg_toast"] = "NTA dan password harus diisi"
        return
    kat = f.get("kategori_user", "Muda")
    a = next((a for a in ACCOUNTS.values() if a["kategori"] == kat and a["id_nta"] == nta), None)
    if not a or a["pass"] != pw:
        r["msg_toast"] = "Login gagal: NTA atau password salah"
        return
    token = secrets.token_hex(16)
    TOKENS[token] = a["id"]
    r["msg_toast"] = "Login berhasil"
    r["data_array"] = [dict(profile(ctx, a), access_token=token)]

def m_gallery(ctx, f, r):
    rows = []
    for g in GALLERY:
        p = ACCOUNTS.get(g["poster"], {"nama": "-", "foto": "", "id_gudep": ""})
        rows.append({"id": g["id"], "tgl_insert": g["tgl_insert"], "tgl_update": g["tgl_update"],
                     "foto": img_url(ctx, g["foto"]), "keterangan": g["keterangan"],
                     "anggota_id_insert": g["poster"], "anggota_insert": p["nama"],
                     "anggota_foto_insert": img_url(ctx, p["foto"]), "pangkalan": chain(p["id_gudep"])["gudep"],
                     "admin_id_update": "-", "admin_update": "-", "admin_foto_update": "-"})
    r["data_array"] = page(rows, f)

def m_event(ctx, f, r):
    c = S["event_contact"]
    adm = ADMINS.get(c["admin"], {})
    rows = [{**{k: e[k] for k in ("id", "tgl_insert", "tgl", "nama", "keterangan", "kota", "alamat",
                                  "penyelenggara", "lat", "lng")},
             "tgl_update": e["tgl_insert"], "foto": img_url(ctx, e["foto"]),
             "nama_kontak_telp": c["nama_kontak_telp"], "telp": c["telp"],
             "nama_kontak_wa": c["nama_kontak_wa"], "wa": c["wa"],
             "admin_id_insert": c["admin"], "admin_insert": adm.get("nama", "-"), "admin_tipe_insert": adm.get("tipe", "-"),
             "admin_foto_insert": img_url(ctx, adm.get("foto")),
             "admin_id_update": "-", "admin_update": "-", "admin_foto_update": "-"} for e in EVENTS]
    r["data_array"] = page(rows, f)

def m_buku_saku(ctx, f, r):
    q = f.get("str_search", "").strip().lower()
    rows = []
    for k in sorted(S["buku_saku_kategori"], key=lambda k: int(k["id"])):
        for it in (i for i in S["buku_saku_item"] if i["kategori"] == k["id"]):
            if q and q not in it["nama"].lower() and q not in k["nama"].lower():
                continue
            rows.append({"kategori_id": k["id"], "kategori": k["nama"], "kategori_foto": img_url(ctx, k["foto"]),
                         "kategori_keterangan": k["keterangan"], "id": it["id"], "tgl_insert": "2023-06-01 08:00:00",
                         "tgl_update": "2023-06-01 08:00:00", "id_admin_insert": "1", "id_admin_update": "-",
                         "id_buku_saku_kategori": k["id"], "foto": img_url(ctx, it["foto"]), "nama": it["nama"],
                         "url": it["url"]})
    r["data_array"] = rows
    if q and not rows:
        r["msg_toast"] = "Tidak ada hasil untuk '%s'" % f["str_search"].strip()

def _offices(level, parent_key=None):
    def menu(ctx, f, r):
        rows = OFFICES[level].values()
        if parent_key:
            rows = [o for o in rows if o[parent_key] == f.get(parent_key, "")]
        r["data_array"] = [{k: o[k] for k in ("id", "kode", "nama", "lat", "lng", "alamat")} for o in rows]
    return menu

# ---------------------------------------------------------------- private menus (api_private.php)
def m_refresh_akun(ctx, f, r, me):
    r["data_array"] = [profile(ctx, me)]

def m_ganti_pass(ctx, f, r, me):
    old, new = f.get("pass_lama", ""), f.get("pass_baru", "")
    if old != me["pass"]:
        msg = "Gagal: password lama salah"
    elif not new:
        msg = "Gagal: password baru tidak boleh kosong"
    else:
        me["pass"], me["tgl_update"] = new, NOW()
        msg = "Sukses, password sudah diganti"
    r["data_array"] = [{"msg_ganti_pass": msg}]

def _update_img(kategori):
    def menu(ctx, f, r, me):
        if f.get("id_edit_img") != me["id"] or me["kategori"] != kategori:
            msg = "Gagal: hanya foto akun sendiri yang boleh diganti"
        else:
            name = save_upload(f, "akun_" + me["id"])
            if not name:
                msg = "Gagal: file foto tidak ada"
            else:
                me["foto"], me["tgl_update"] = name, NOW()
                msg = "Sukses, foto sudah diganti"
        r["data_array"] = [{"result_update_img": msg}]
    return menu

def m_add_gallery(ctx, f, r, me):
    if me["kategori"] != "Dewasa":
        msg = "Gagal: hanya pembina yang boleh menambah gallery"
    else:
        name = save_upload(f, "galeri")
        if not name:
            msg = "Gagal: file foto tidak ada"
        else:
            now = NOW()
            new_id = str(max((int(g["id"]) for g in GALLERY), default=0) + 1)
            GALLERY.insert(0, {"id": new_id, "tgl_insert": now, "tgl_update": now, "foto": name,
                               "keterangan": f.get("inp_keterangan", "").strip() or "-", "poster": me["id"]})
            msg = "Sukses, foto sudah ditambahkan ke gallery"
    r["data_array"] = [{"result_add_gallery": msg}]

def m_pembina_anggota(ctx, f, r, me):
    if me["kategori"] != "Dewasa":
        r["msg_toast"] = "Menu ini hanya untuk pembina"
        return
    q = f.get("str_search", "").strip().lower()
    rows = [a for a in ACCOUNTS.values() if a["kategori"] == "Muda" and a["id_gudep"] == me["id_gudep"]
            and (not q or q in a["nama"].lower() or q in a["id_nta"].lower())]
    rows.sort(key=lambda a: a["nama"].lower())
    r["data_array"] = [profile(ctx, a) for a in page(rows, f)]

def _may_see(me, member):
    return member and member["kategori"] == "Muda" and (
        me["id"] == member["id"] or (me["kategori"] == "Dewasa" and me["id_gudep"] == member["id_gudep"]))

def m_sku_anggota(ctx, f, r, me):
    member = ACCOUNTS.get(f.get("str_id", ""))
    if not _may_see(me, member):
        r["msg_toast"] = "Data SKU anggota ini tidak bisa dibuka"
        return
    gol_req, lvl_req = f.get("str_gol", "").upper(), f.get("str_tingk_sku", "").strip().upper()
    gol = next((g for g in S["sku"] if g.upper() in gol_req), None)   # the app matches golongan by "contains"
    if not gol:
        r["msg_toast"] = "Golongan '%s' tidak punya SKU" % f.get("str_gol", "")
        return
    levels = list(S["sku"][gol])
    lvl = next((l for l in levels if l.upper() == lvl_req), levels[0] if len(levels) == 1 else None)
    rows = []
    for s in SKU:
        if s["gol"] == gol and s["tingkat"] == lvl:
            sig = SIGNED.get((member["id"], s["id"]))
            rows.append({"id": s["id"], "item_sku": s["item_sku"], "no_sku": s["no_sku"],
                         "penguji": sig["penguji"] if sig else None, "tgl_ujian": sig["tgl_ujian"] if sig else None})
    r["data_array"] = rows
    if not rows:
        r["msg_toast"] = "Tingkatan '%s' tidak ada di golongan %s" % (f.get("str_tingk_sku", ""), gol)

def m_tanda_tangani_ujian(ctx, f, r, me):
    member, item = ACCOUNTS.get(f.get("str_id_anggota", "")), SKU_BY_ID.get(f.get("str_item_sku", ""))
    row = {"tgl_tanda_tangan": "-"}
    if me["kategori"] != "Dewasa":
        row["response_tanda_tangan"] = "Gagal: hanya pembina yang boleh menandatangani"
    elif not member or not _may_see(me, member):
        row["response_tanda_tangan"] = "Gagal: anggota tidak ditemukan di gudep Anda"
    elif not item:
        row["response_tanda_tangan"] = "Gagal: item SKU tidak ditemukan"
    elif (member["id"], item["id"]) in SIGNED:
        s = SIGNED[(member["id"], item["id"])]
        row["response_tanda_tangan"] = "Gagal: item SKU sudah ditandatangani oleh %s pada %s" % (s["penguji"], s["tgl_ujian"])
    else:
        today = date.today().isoformat()
        SIGNED[(member["id"], item["id"])] = {"penguji": me["nama"], "tgl_ujian": today}
        row = {"response_tanda_tangan": "Sukses, item SKU sudah ditandatangani", "tgl_tanda_tangan": today}
    r["data_array"] = [row]

GENERAL = {"splash_screen": m_splash_screen, "login": m_login, "gallery": m_gallery, "event": m_event,
           "buku_saku": m_buku_saku, "show_map_kwarda": _offices("kwarda"),
           "show_map_kwarcab": _offices("kwarcab", "id_kwarda"), "show_map_kwarran": _offices("kwarran", "id_kwarcab"),
           "show_map_gudep": _offices("gudep", "id_kwarran")}
PRIVATE = {"refresh_akun": m_refresh_akun, "ganti_pass": m_ganti_pass, "update_img_muda": _update_img("Muda"),
           "update_img_dewasa": _update_img("Dewasa"), "add_gallery": m_add_gallery,
           "pembina_anggota": m_pembina_anggota, "sku_anggota": m_sku_anggota,
           "tanda_tangani_ujian": m_tanda_tangani_ujian}

def handle(endpoint, f, ctx):
    r = {"msg_versi_app": "", "msg_toast": "", "new_token": "", "force_logout": "N", "data_array": []}
    try:
        version = int(f.get("code_versi_app", "0"))
    except ValueError:
        version = 0
    if version < MIN_VERSION:
        r["msg_versi_app"] = ("Versi aplikasi ini sudah tidak didukung. Silakan update aplikasi "
                              "ke versi terbaru (minimal versi %d)." % MIN_VERSION)
        return r
    menu = f.get("menu_access", "")
    table = GENERAL if endpoint == "general" else PRIVATE
    if menu not in table:
        r["msg_toast"] = "Menu '%s' tidak dikenal" % menu
        return r
    with LOCK:
        if endpoint == "general":
            table[menu](ctx, f, r)
        else:
            me = ACCOUNTS.get(TOKENS.get(f.get("access_token", "")))
            if not me:
                r.update(force_logout="Y", msg_toast="Sesi login tidak berlaku, silakan login lagi")
            else:
                table[menu](ctx, f, r, me)
    return r

# ---------------------------------------------------------------- HTTP
def parse_form(ctype, body):
    """Multipart (text parts -> str, file parts -> bytes) or urlencoded body -> dict."""
    if ctype.startswith("application/x-www-form-urlencoded"):
        return dict(urllib.parse.parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    if not m:
        return {}
    fields = {}
    for part in body.split(b"--" + m.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.partition(b"\r\n\r\n")
        if data.endswith(b"\r\n"):
            data = data[:-2]
        head = head.decode("utf-8", "replace")
        name = re.search(r'\bname="([^"]*)"', head)
        if name:
            is_file = re.search(r'\bfilename="', head)
            fields[name.group(1)] = data if is_file else data.decode("utf-8", "replace")
    return fields

class Handler(BaseHTTPRequestHandler):
    def _send(self, code, ctype, data):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def _ctx(self):
        return {"host": self.headers.get("Host") or "127.0.0.1:%d" % PORT}

    def do_POST(self):
        path = urllib.parse.urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if path.endswith("api_general.php"):
            endpoint = "general"
        elif path.endswith("api_private.php"):
            endpoint = "private"
        else:
            return self._send(404, "text/plain", b"not found")
        reply = handle(endpoint, parse_form(self.headers.get("Content-Type", ""), body), self._ctx())
        self._send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode())

    def do_GET(self):
        m = re.search(r"/img/([A-Za-z0-9_.-]+)$", urllib.parse.urlparse(self.path).path)
        data = None
        if m:
            name = m.group(1)
            data = UPLOADS.get(name)
            file = os.path.join(HERE, "img", name)
            if data is None and os.path.isfile(file):
                data = open(file, "rb").read()
        if data is None:
            return self._send(404, "text/plain", b"not found")
        self._send(200, "image/jpeg" if data[:2] == b"\xff\xd8" else "image/png", data)

    def log_message(self, fmt, *args):
        sys.stderr.write("[pramuka-stub] %s\n" % (fmt % args))

if __name__ == "__main__":
    print("Pramuka stub backend on http://127.0.0.1:%d/ (min version %d)" % (PORT, MIN_VERSION), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
