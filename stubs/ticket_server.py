#!/usr/bin/env python3
"""Stand-in for the ticket server http://tickets.example/serviceface/server.aspx, which can't be had.
Holds a small table of orders in memory. Answers proxy-form request lines, so the app reaches it
through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Run: python3 stubs/ticket_server.py PORT
  flag=7&OID=..                 the order's details as JSON (unknown order: HTTP 404)
  flag=8&UID=..&OID=..&CID=..   cancels an unpaid or booked order of that user, CID being the reason
  flag=9                        the phones, as customerTel|orderTel"""
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

ORDERS = {  # OID: the order as stored; total is price * num
    "1001": dict(uid="u1", status="未支付", price=63, num=2, payType="在线支付", name="张三", tName="李四", tPhone="13900000000"),
    "1002": dict(uid="u1", status="已支付", price=40, num=1, payType="在线支付", name="王五", tName="王五"),
    "1003": dict(uid="u1", status="预订", price=25, num=4, payType="景区现付", name="赵六", tName="赵六"),
}
for order in ORDERS.values():
    order.update(tourTime="2026-12-20", valDate="2026-12-31", takeAs="景区售票处", exchange="身份证", phone="13800000000")
    order.setdefault("tPhone", order["phone"])
FIELDS = ("payType", "num", "tourTime", "valDate", "takeAs", "exchange", "name", "phone", "tName", "tPhone")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        q = {k: v[0] for k, v in parse_qs(urlsplit(self.path).query).items()}
        order = ORDERS.get(q.get("OID"))
        flag = q.get("flag")
        if flag == "7" and order:
            body = dict({f: str(order[f]) for f in FIELDS}, total=str(order["price"] * order["num"]))
            self.answer(json.dumps(body, ensure_ascii=False))
        elif flag == "8":
            ok = bool(order) and order["uid"] == q.get("UID") and order["status"] in ("未支付", "预订") and q.get("CID", "0") != "0"
            if ok:
                order["status"] = "取消"
            self.answer(json.dumps({"reslut": str(ok).lower()}))
        elif flag == "9":
            self.answer("4000000000|4000000001")
        else:
            self.send_error(404)

    def answer(self, text):
        data = text.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
